package com.braledor.stories.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Application-level Glide module.
 */
public final class StoryGlideModule extends AppGlideModule {
}
