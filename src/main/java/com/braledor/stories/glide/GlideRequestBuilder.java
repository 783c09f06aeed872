package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder handed out by {@link GlideRequestManager}; every override
 * returns this type so calls can be chained.
 *
 * @param <TranscodeType> The type of resource to be decoded by this builder.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /* package */ GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    // The constructor is package-private, so only classes in this package can create builders.
    // GlideRequestManager.as(Class) is where they come from.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    // The casts here and below assume super returns this builder or a copy of the same runtime
    // class. They are raw, so TranscodeType is not rechecked.
    return (GlideRequestBuilder)super.optionalCenterCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder)super.optionalCenterInside();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder)super.optionalCircleCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    // The listener and model setters ignore super's return value and return this. The chain
    // therefore always continues on this builder.
    super.listener(requestListener);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    super.load(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String model) {
    super.load(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Uri model) {
    super.load(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // super.clone() keeps the GlideRequestBuilder runtime class, so the copy can still be chained
    // with these overrides.
    return (GlideRequestBuilder)super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
    return (GlideRequestBuilder)super.skipMemoryCache(enabled);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestBuilder)super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequestBuilder)super.decode(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (GlideRequestBuilder)super.apply(requestOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder)super.priority(priority);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestBuilder)super.downsample(downsampleStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
    return (GlideRequestBuilder)super.format(decodeFormat);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
    return (GlideRequestBuilder)super.set(option, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder)super.transform(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean enabled) {
    return (GlideRequestBuilder)super.onlyRetrieveFromCache(enabled);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequestBuilder)super.placeholder(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder)super.override(width, height);
  }
}
