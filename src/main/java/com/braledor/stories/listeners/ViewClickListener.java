/*
 * Click listener base that passes every click, unchanged, to the abstract onViewClicked that
 * subclasses implement.
 */
package com.braledor.stories.listeners;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    public abstract void onViewClicked(View view);
}
