package com.braledor.stories.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.braledor.stories.R;
import com.braledor.stories.listeners.ViewClickListener;
import com.braledor.stories.media.MediaActivity;
import com.braledor.stories.utils.Logger;
import com.braledor.stories.utils.SnackbarUtils;
import com.zhihu.matisse.Matisse;

import nl.bravobit.ffmpeg.FFmpeg;

import java.util.ArrayList;

/**
 * HomeFragment casts its context to HomeCallbacks when attached. Dropping the interface makes
 * attaching throw ClassCastException.
 */
public class MainActivity extends AppCompatActivity implements HomeCallbacks {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AlertDialog alertDialog;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.coordinator_layout_main);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Guards the getSupportActionBar() calls below, which would otherwise dereference null.
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setElevation(0f);
    }

    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, HomeFragment.newInstance(), HomeFragment.class.getName());
        transaction.commit();
    }

    private void showUnsupportedDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.device_not_supported));
        builder.setMessage(getString(R.string.device_not_supported_message));
        builder.setCancelable(false);
        // Pressing OK ends this activity, so the app cannot be used past this dialog.
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> {
            dialog.dismiss();
            dialog.cancel();
            finish();
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setupToolbar();
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // HomeFragment, and replacing it again would rebuild it needlessly.
        if (savedInstanceState == null) showHomeFragment();

        // Runs on every creation, including recreation, so the dialog can appear again after a
        // configuration change.
        if (!FFmpeg.getInstance(this).isSupported()) showUnsupportedDeviceDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog that is still showing so its window does not outlive the activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it rather than the intent that
        // first started the activity.
        setIntent(intent);
    }

    /**
     * Callback method from {@link HomeCallbacks}

     * @param message is the message to show on snackbar
     * @param actionText is the text if show button else null
     * @param viewClickListener callback to notify to the receiver
     */
    @Override
    public void showMessage(String message, String actionText, ViewClickListener viewClickListener) {
        if (actionText != null) {
            SnackbarUtils.showActionMessage(message, actionText, coordinatorLayout, viewClickListener);
        } else {
            SnackbarUtils.showMessage(message, coordinatorLayout);
        }
    }

    /**
     * Callback method from {@link HomeCallbacks}

     * @param mediaPath list of selected media path
     * @param uriArrayList list of selected media uri
     */
    @Override
    public void openMediaPreview(ArrayList<String> mediaPath, ArrayList<Uri> uriArrayList) {
        Intent intent = new Intent(this, MediaActivity.class);

        intent.putStringArrayListExtra("media_path_list", mediaPath);
        // The receiving activity must read these exact keys. Renaming either side leaves the
        // extras unread.
        intent.putParcelableArrayListExtra("media_uri_list", uriArrayList);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Logger.log("Matisse", "Uris: " + Matisse.obtainResult(data));
            Logger.log("Matisse", "Paths: " + Matisse.obtainPathResult(data));
        }
    }

}
