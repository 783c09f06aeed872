package com.braledor.stories.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import java.util.Objects;

public class MessageDialogFragment extends androidx.fragment.app.c_2 {

    /**
     * These empty defaults remain when no arguments bundle is present.
     */
    private String title = "";
    private String message = "";
    private DialogCallback listener;

    /**
     * The "title" and "message" keys here must match the keys read back in c.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        messageDialogFragment.m(args);
        return messageDialogFragment;
    }

    /**
     * The callback is optional. With none set, neither button reports anything.
     */
    public void setCallback(DialogCallback callback) {
        this.listener = callback;
    }

    // Reads the title and message passed in the arguments.
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (j() != null) {
            title = j().getString("title");
            message = j().getString("message");
        }
    }

    // Builds the dialog with a confirm and a "Later" button.
    @Override
    public Dialog n(Bundle savedInstanceState) {
        super.n(savedInstanceState);

        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(Objects.requireNonNull(c()));
        builder.b(title);
        builder.a(message);

        // Confirm only reports through the callback. "Later" also dismisses the dialog itself
        // before reporting.
        builder.b("GOT IT", (dialog, id) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });

        builder.a("Later", (dialog, id) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onLater();
            }
        });

        return builder.a();
    }

    /**
     * Implemented by the host to learn which of the two buttons was pressed.
     */
    public interface DialogCallback {
        void onConfirm();

        void onLater();
    }
}
