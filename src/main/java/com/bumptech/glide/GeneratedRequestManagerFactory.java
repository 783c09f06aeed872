/*
 * Builds every request manager that Glide hands out as the app's GlideRequestManager, passing
 * Glide's arguments through unchanged.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.braledor.stories.glide.GlideRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Makes Glide.with(...) hand out the app's GlideRequestManager; Glide's annotation processor would
 * generate it.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // This is what makes GlideTest's check that Glide.with(activity) returns a
        // GlideRequestManager pass.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
