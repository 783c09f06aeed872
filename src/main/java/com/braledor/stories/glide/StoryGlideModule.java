package com.braledor.stories.glide;

/**
 * Application-level Glide module.
 */
public final class StoryGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
