package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Glide-backed image engine for the Matisse media picker.
 */
public final class ImageLoader implements ImageEngine {
   @Override
   public void loadGifImage(Context context, int resize, int maxFileSize, ImageView imageView, Uri uri) {
      // The second size argument gets maxFileSize rather than a height, so width and height can
      // differ. The placeholder overloads pass resize twice.
      Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(resize, maxFileSize).priority(Priority.HIGH).fitCenter()).into(imageView);
   }

   @Override
   public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
   }

   @Override
   public void loadImage(Context context, int resize, int maxFileSize, ImageView imageView, Uri uri) {
      // Same chain as the first overload, but without the asGif() step before the uri is set.
      Glide.with(context).load(uri).apply(new RequestOptions().override(resize, maxFileSize).priority(Priority.HIGH).fitCenter()).into(imageView);
   }

   /**
    * Its body is identical to the other placeholder overload, so both interface entry points
    * behave the same.
    */
   @Override
   public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
   }
}
