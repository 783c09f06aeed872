/*
 * Hosts the screen for a selected video and turns share requests from its fragment into background
 * split jobs. On first creation onCreate reads the media path and Uri lists from the launching
 * intent and shows a MediaFragment for the first entry. After recreation it reads the lists from
 * saved state instead. The fragment calls back through MediaEventListener to schedule a job or
 * show a snackbar. An interstitial ad is loaded in onCreate and shown on back press or from the
 * split snackbar's action.
 */
package com.braledor.stories.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braledor.stories.R;
import com.braledor.stories.ads.InterstitialAds;
import com.braledor.stories.analytics.AnalyticsLogger;
import com.braledor.stories.listeners.ViewClickListener;
import com.braledor.stories.split.ShareTarget;
import com.braledor.stories.utils.SnackbarUtils;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MediaActivity extends AppCompatActivity implements MediaEventListener
{

    private FirebaseAnalytics analytics;
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<String> mediaPaths;
    private ArrayList<Uri> mediaUris;
    private InterstitialAd interstitialAd;

    private void bindViews()
    {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout_main);
    }

    private void initAnalytics()
    {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    private void initAds()
    {
        interstitialAd = new InterstitialAd(this);

        InterstitialAds.loadInterstitial(this, interstitialAd);
        InterstitialAds.loadAd(interstitialAd);
    }

    private void openMediaFragment(String mediaPath, Uri mediaUri)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in container_body, and the class-name tag
        // identifies this one in the fragment manager.
        transaction.replace(R.id.container_body, MediaFragment.newInstance(mediaPath, mediaUri), MediaFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void splitVideo(final ShareTarget target)
    {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        // Each target value goes into the job extras under a fixed key; "parts" holds
        // getMaxDuration() as it is, not a count worked out here.
        bundle.putInt("parts", target.getMaxDuration());
        bundle.putString("tag", target.getPlatformName());
        bundle.putInt("notification_id", target.getId());
        bundle.putString("media_path", target.getMediaPath());

        JobRequest.Builder builder = new JobRequest.Builder("SplitVideoJob");
        builder.startNow();
        builder.setExtras(bundle);
        int id = builder.build().schedule();
        // Any id other than -1 counts as scheduled, and only then is the user told that the split
        // started.
        if (id != -1) {
            showSnackbar(getString(R.string.split_started_message), getString(R.string.button_ok), new ViewClickListener() {
                @Override
                public void onViewClicked(View v) {
                    // Runs only when the snackbar action is tapped, after onCreate has set
                    // analytics, so both the log and the ad wait for that tap.
                    new AnalyticsLogger(analytics).logSplitBeginClicked(target.getPlatformName());
                    InterstitialAds.showAd(interstitialAd);
                }
            });
        }
    }

    @Override
    public void showSnackbar(String message, String actionTitle, View.OnClickListener listener)
    {
        // A null action title picks the plain message, and the listener is not used in that case.
        if (actionTitle != null) {
            SnackbarUtils.showActionMessage(message, actionTitle, coordinatorLayout, listener);
        }
        else {
            SnackbarUtils.showMessage(message, coordinatorLayout);
        }
    }

    @Override
    public void onBackPressed()
    {
        InterstitialAds.showAd(interstitialAd);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        bindViews();

        // After recreation the fragment manager restores the MediaFragment itself, so only the
        // lists are read back and openMediaFragment is not called again.
        if (savedInstanceState != null) {
            mediaPaths = savedInstanceState.getStringArrayList("media_path_list");
            mediaUris = savedInstanceState.getParcelableArrayList("media_uri_list");
        }
        else {
            Intent intent = getIntent();
            mediaPaths = intent.getStringArrayListExtra("media_path_list");
            mediaUris = intent.getParcelableArrayListExtra("media_uri_list");
            // Only the first path and Uri are shown, so the intent must carry non-empty lists
            // under both keys; get(0) throws otherwise.
            openMediaFragment(mediaPaths.get(0), mediaUris.get(0));
        }

        initAds();
        initAnalytics();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("media_path_list", mediaPaths);
        outState.putParcelableArrayList("media_uri_list", mediaUris);
    }
}
