package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.h;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.s.e_2;

/**
 * Request builder handed out by {@link GlideRequestManager}; every override
 * returns this type so calls can be chained.
 *
 * @param <TranscodeType> The type of resource to be decoded by this builder.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

  /* package */ GlideRequestBuilder(com.bumptech.glide.c_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
    // The constructor is package-private, so only classes in this package can create builders.
    // GlideRequestManager.a(Class) is where they come from.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> G() {
    // The casts here and below assume super returns this builder or a copy of the same runtime
    // class. They are raw, so TranscodeType is not rechecked.
    return (GlideRequestBuilder)super.G();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> H() {
    return (GlideRequestBuilder)super.H();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> I() {
    return (GlideRequestBuilder)super.I();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(e_2<TranscodeType> requestListener) {
    // The listener and model setters ignore super's return value and return this. The chain
    // therefore always continues on this builder.
    super.a(requestListener);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Object model) {
    super.a(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(String model) {
    super.a(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Uri model) {
    super.a(model);
    return (GlideRequestBuilder)this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // super.clone() keeps the GlideRequestBuilder runtime class, so the copy can still be chained
    // with these overrides.
    return (GlideRequestBuilder)super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> b(boolean isThumbnailBuilder) {
    return (GlideRequestBuilder)super.b(isThumbnailBuilder);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(float sizeMultiplier) {
    return (GlideRequestBuilder)super.a(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
    return (GlideRequestBuilder)super.a(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.s.a_2<?> requestOptions) {
    return (GlideRequestBuilder)super.a(requestOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(h priority) {
    return (GlideRequestBuilder)super.a(priority);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(j diskCacheStrategy) {
    return (GlideRequestBuilder)super.a(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.q.d.l downsampleStrategy) {
    return (GlideRequestBuilder)super.a(downsampleStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(g decodeFormat) {
    return (GlideRequestBuilder)super.a(decodeFormat);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h<Y> option, Y value) {
    return (GlideRequestBuilder)super.a(option, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(m<Bitmap> transformation) {
    return (GlideRequestBuilder)super.a(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(boolean isTransformationAllowed) {
    return (GlideRequestBuilder)super.a(isTransformationAllowed);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Drawable drawable) {
    return (GlideRequestBuilder)super.a(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(int width, int height) {
    return (GlideRequestBuilder)super.a(width, height);
  }
}
