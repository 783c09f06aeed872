package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.h;
import com.bumptech.glide.s.f_2;

/**
 * Glide-backed image engine for the Matisse media picker.
 */
public final class ImageLoader implements b.c.a.m.a_2 {
   @Override
   public void a(Context context, int resize, int maxFileSize, ImageView imageView, Uri uri) {
      // The second size argument gets maxFileSize rather than a height, so width and height can
      // differ. The placeholder overloads pass resize twice.
      com.bumptech.glide.c_2.d(context).d().a(uri).a(((f_2)(new f_2()).a(resize, maxFileSize).a(h.HIGH)).c()).a(imageView);
   }

   @Override
   public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      com.bumptech.glide.c_2.d(context).b().a(uri).a(((f_2)(new f_2()).a(resize, resize).a(placeholder)).b()).a(imageView);
   }

   @Override
   public void b(Context context, int resize, int maxFileSize, ImageView imageView, Uri uri) {
      // Same chain as the first overload, but without the d() step before the uri is set.
      com.bumptech.glide.c_2.d(context).a(uri).a(((f_2)(new f_2()).a(resize, maxFileSize).a(h.HIGH)).c()).a(imageView);
   }

   /**
    * Its body is identical to the other placeholder overload, so both interface entry points
    * behave the same.
    */
   @Override
   public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      com.bumptech.glide.c_2.d(context).b().a(uri).a(((f_2)(new f_2()).a(resize, resize).a(placeholder)).b()).a(imageView);
   }
}
