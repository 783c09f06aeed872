/*
 * Callbacks a media fragment makes on its host: start a split for a target, or show a snackbar.
 */
package com.braledor.stories.media;

import android.view.View;
import com.braledor.stories.split.ShareTarget;

public interface MediaEventListener
{

    void splitVideo(ShareTarget target);

    void showSnackbar(String message, String action, View.OnClickListener listener);
}
