package com.braledor.stories.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.q.d.l;
import com.bumptech.glide.s.f_2;

/**
 * Request options used by this app's Glide requests; every override returns
 * this type so calls can be chained.
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {
   @Override
   public GlideRequestOptions F() {
      // Unlike the other overrides, this calls super and then returns this. The chain stays on
      // this instance whatever super returns.
      super.F();
      return this;
   }

   @Override
   public GlideRequestOptions G() {
      // Each cast here assumes super returns this object or a copy of the same runtime class. A
      // plain f_2 would throw ClassCastException.
      return (GlideRequestOptions) super.G();
   }

   @Override
   public GlideRequestOptions H() {
      return (GlideRequestOptions) super.H();
   }

   @Override
   public GlideRequestOptions I() {
      return (GlideRequestOptions) super.I();
   }

   @Override
   public GlideRequestOptions a() {
      return (GlideRequestOptions) super.a();
   }

   @Override
   public GlideRequestOptions a(float sizeMultiplier) {
      return (GlideRequestOptions) super.a(sizeMultiplier);
   }

   @Override
   public GlideRequestOptions a(int width, int height) {
      return (GlideRequestOptions) super.a(width, height);
   }

   @Override
   public GlideRequestOptions a(Drawable drawable) {
      return (GlideRequestOptions) super.a(drawable);
   }

   @Override
   public GlideRequestOptions a(h priority) {
      return (GlideRequestOptions) super.a(priority);
   }

   @Override
   public GlideRequestOptions a(g decodeFormat) {
      return (GlideRequestOptions) super.a(decodeFormat);
   }

   @Override
   public <Y> GlideRequestOptions a(com.bumptech.glide.load.h<Y> option, Y value) {
      return (GlideRequestOptions) super.a(option, value);
   }

   @Override
   public GlideRequestOptions a(m<Bitmap> transformation) {
      return (GlideRequestOptions) super.a(transformation);
   }

   @Override
   public GlideRequestOptions a(j diskCacheStrategy) {
      return (GlideRequestOptions) super.a(diskCacheStrategy);
   }

   @Override
   public GlideRequestOptions a(l downsampleStrategy) {
      return (GlideRequestOptions) super.a(downsampleStrategy);
   }

   @Override
   public GlideRequestOptions a(com.bumptech.glide.s.a_2<?> options) {
      return (GlideRequestOptions) super.a(options);
   }

   @Override
   public GlideRequestOptions a(Class<?> resourceClass) {
      return (GlideRequestOptions) super.a(resourceClass);
   }

   @Override
   public GlideRequestOptions a(boolean enabled) {
      return (GlideRequestOptions) super.a(enabled);
   }

   @Override
   public GlideRequestOptions b() {
      return (GlideRequestOptions) super.b();
   }

   @Override
   public GlideRequestOptions b(boolean enabled) {
      return (GlideRequestOptions) super.b(enabled);
   }

   @Override
   public GlideRequestOptions c() {
      return (GlideRequestOptions) super.c();
   }

   @Override
   public GlideRequestOptions clone() {
      // super.clone() keeps the runtime class, which is why the cast holds. Implementing Cloneable
      // keeps the call from throwing CloneNotSupportedException.
      return (GlideRequestOptions) super.clone();
   }
}
