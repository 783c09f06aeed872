/*
 * Shows Snackbar messages anchored to a view: either a plain long-duration one, or an indefinite
 * one that stays until its action is tapped.
 */
package com.braledor.stories.utils;

import android.view.View;
import android.widget.TextView;

import com.braledor.stories.R;
import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {
  private SnackbarUtils() {}

  public static final void showMessage(String message, View view) {
    Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    snackbar.show();
  }

  public static final void showActionMessage(String message, String action, View view, View.OnClickListener actionListener) {
    final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
    View snackbarView = snackbar.getView();
    TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
    // Lets longer messages wrap up to four lines.
    textView.setMaxLines(4);
    snackbar.setAction(action, new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Dismisses the Snackbar, then forwards the click to the caller's listener if one was
        // given; with a null listener the click only dismisses.
        snackbar.dismiss();
        View.OnClickListener listener = actionListener;
        if (listener != null) {
          listener.onClick(it);
        }

      }
    });
    snackbar.show();
  }
}
