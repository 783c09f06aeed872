package com.braledor.stories.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.l;
import com.bumptech.glide.p.h;
import com.bumptech.glide.p.m;
import com.bumptech.glide.s.f_2;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and
 * applies {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends l {

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
    // The casts in b(), c(), d(), a(Uri) and a(String) below hold only if the superclass builds
    // its requests through this method.
    return new GlideRequestBuilder<>(this.b, (l)this, resourceClass, this.c);
  }

  // Plain options are wrapped so that requests always carry GlideRequestOptions.
  @Override
  protected void a(f_2 requestOptions) {
    // Options that are already GlideRequestOptions pass straight through, so they are never
    // wrapped a second time.
    if (requestOptions instanceof GlideRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideRequestOptions().a(requestOptions));
    }
  }

  public GlideRequestManager(com.bumptech.glide.c_2 glide, h lifecycle, m treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> b() {
    return (GlideRequestBuilder)super.b();
  }

  @Override
  public GlideRequestBuilder<Drawable> c() {
    return (GlideRequestBuilder)super.c();
  }

  @Override
  public GlideRequestBuilder<com.bumptech.glide.load.q.h.c_2> d() {
    return (GlideRequestBuilder)super.d();
  }

  @Override
  public GlideRequestBuilder<Drawable> a(Uri uri) {
    return (GlideRequestBuilder)super.a(uri);
  }

  @Override
  public GlideRequestBuilder<Drawable> a(String string) {
    return (GlideRequestBuilder)super.a(string);
  }
}
