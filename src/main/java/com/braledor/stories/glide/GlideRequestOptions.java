package com.braledor.stories.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options used by this app's Glide requests; every override returns
 * this type so calls can be chained.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
   @Override
   public GlideRequestOptions lock() {
      // Unlike the other overrides, this calls super and then returns this. The chain stays on
      // this instance whatever super returns.
      super.lock();
      return this;
   }

   @Override
   public GlideRequestOptions optionalCenterCrop() {
      // Each cast here assumes super returns this object or a copy of the same runtime class. A
      // plain RequestOptions would throw ClassCastException.
      return (GlideRequestOptions) super.optionalCenterCrop();
   }

   @Override
   public GlideRequestOptions optionalCenterInside() {
      return (GlideRequestOptions) super.optionalCenterInside();
   }

   @Override
   public GlideRequestOptions optionalCircleCrop() {
      return (GlideRequestOptions) super.optionalCircleCrop();
   }

   @Override
   public GlideRequestOptions autoClone() {
      return (GlideRequestOptions) super.autoClone();
   }

   @Override
   public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
      return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
   }

   @Override
   public GlideRequestOptions override(int width, int height) {
      return (GlideRequestOptions) super.override(width, height);
   }

   @Override
   public GlideRequestOptions placeholder(Drawable drawable) {
      return (GlideRequestOptions) super.placeholder(drawable);
   }

   @Override
   public GlideRequestOptions priority(Priority priority) {
      return (GlideRequestOptions) super.priority(priority);
   }

   @Override
   public GlideRequestOptions format(DecodeFormat decodeFormat) {
      return (GlideRequestOptions) super.format(decodeFormat);
   }

   @Override
   public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
      return (GlideRequestOptions) super.set(option, value);
   }

   @Override
   public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
      return (GlideRequestOptions) super.transform(transformation);
   }

   @Override
   public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
      return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
      return (GlideRequestOptions) super.downsample(downsampleStrategy);
   }

   @Override
   public GlideRequestOptions apply(BaseRequestOptions<?> options) {
      return (GlideRequestOptions) super.apply(options);
   }

   @Override
   public GlideRequestOptions decode(Class<?> resourceClass) {
      return (GlideRequestOptions) super.decode(resourceClass);
   }

   @Override
   public GlideRequestOptions onlyRetrieveFromCache(boolean enabled) {
      return (GlideRequestOptions) super.onlyRetrieveFromCache(enabled);
   }

   @Override
   public GlideRequestOptions centerCrop() {
      return (GlideRequestOptions) super.centerCrop();
   }

   @Override
   public GlideRequestOptions skipMemoryCache(boolean enabled) {
      return (GlideRequestOptions) super.skipMemoryCache(enabled);
   }

   @Override
   public GlideRequestOptions fitCenter() {
      return (GlideRequestOptions) super.fitCenter();
   }

   @Override
   public GlideRequestOptions clone() {
      // super.clone() keeps the runtime class, which is why the cast holds. Implementing Cloneable
      // keeps the call from throwing CloneNotSupportedException.
      return (GlideRequestOptions) super.clone();
   }
}
