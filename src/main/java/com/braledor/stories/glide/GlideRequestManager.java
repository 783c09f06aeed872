package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and
 * applies {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends RequestManager {

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // The casts in asBitmap(), asDrawable(), asGif(), load(Uri) and load(String) below hold only if the superclass builds
    // its requests through this method.
    return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
  }

  // Plain options are wrapped so that requests always carry GlideRequestOptions.
  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Options that are already GlideRequestOptions pass straight through, so they are never
    // wrapped a second time.
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }

  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder)super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder)super.asDrawable();
  }

  @Override
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder)super.asGif();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Uri uri) {
    return (GlideRequestBuilder)super.load(uri);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder)super.load(string);
  }
}
