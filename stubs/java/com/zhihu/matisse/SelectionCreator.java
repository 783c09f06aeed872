// Stand-in for the Matisse picker's selection settings, which are not served here: forResult
// starts the picker stand-in (ui.MatisseActivity) with these settings.
package com.zhihu.matisse;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    /** The settings of the last selection started; the picker reads them, as Matisse's does. */
    private static SelectionCreator current;

    private final Fragment fragment;
    private final Set<MimeType> mimeTypes;
    private int themeId;
    private int maxSelectable = 1;
    private ImageEngine imageEngine;

    SelectionCreator(Fragment fragment, Set<MimeType> mimeTypes) {
        this.fragment = fragment;
        this.mimeTypes = mimeTypes;
    }

    public static SelectionCreator current() {
        return current;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * countable is ignored in this stub; Matisse numbers the selected items when it is true.
     */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * Ignored in this stub; Matisse then shows only the media type being chosen.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MatisseActivity.class), requestCode);
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }
}
