package com.braledor.stories.home;

import android.net.Uri;

import com.braledor.stories.listeners.ViewClickListener;

import java.util.ArrayList;

/**
 * Must be implemented by the activity hosting HomeFragment, which casts its context to this type.
 */
public interface HomeCallbacks {
    void showMessage(String message, String actionText, ViewClickListener viewClickListener);

    void openMediaPreview(ArrayList<String> mediaPath, ArrayList<Uri> uriArrayList);
}
