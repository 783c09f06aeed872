/*
 * Alert dialog fragment that shows a title and a message, with two buttons that report to an
 * optional DialogCallback. newInstance stores the texts in the arguments bundle, onCreate copies
 * them into fields, and onCreateDialog builds the AlertDialog from those fields, so the texts
 * appear only when the fragment comes from newInstance. The callback is set separately and is not
 * part of the arguments, so a fragment the system recreates has none until setCallback is called
 * again.
 */
package com.braledor.stories.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class MessageDialogFragment extends DialogFragment {

    private String title = "";
    private String message = "";
    /**
     * May stay null; both button handlers check it before calling it.
     */
    private DialogCallback listener;

    /**
     * The "title" and "message" keys here must match the keys read back in onCreate.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        messageDialogFragment.setArguments(args);
        return messageDialogFragment;
    }

    public void setCallback(DialogCallback callback) {
        this.listener = callback;
    }

    // Reads the title and message passed in the arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }
    }

    // Builds the dialog with a confirm and a "Later" button.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setTitle(title);
        builder.setMessage(message);

        // The positive handler does not dismiss the dialog itself; AlertDialog closes it after a
        // button click.
        builder.setPositiveButton("GOT IT", (dialog, id) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });

        builder.setNegativeButton("Later", (dialog, id) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onLater();
            }
        });

        return builder.create();
    }

    public interface DialogCallback {
        void onConfirm();

        void onLater();
    }
}
