package com.braledor.stories.media;

import com.braledor.stories.listeners.ViewClickListener;
import com.braledor.stories.split.ShareTarget;

/**
 * Implemented by the host activity. MediaFragment casts its context to this type in onAttach.
 */
public interface MediaEventListener
{

    void splitVideo(ShareTarget task);

    void showSnackbar(String message, String action, ViewClickListener listener);
}
