/*
 * Application subclass that sets up three services, in this order, each time the process starts:
 * Crashlytics crash reporting through Fabric, the job manager with the factory that builds
 * split-video jobs, and the Mobile Ads SDK using the app ID from resources.
 */
package com.braledor.stories;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.braledor.stories.split.SplitJobCreator;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public final class AppConfig extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initCrashlytics();
        initJobManager();
        initAds();
    }

    private void initCrashlytics() {
        // The core is built explicitly enabled and passed into the Crashlytics kit before Fabric
        // starts that kit with this application.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(core)
                .build();

        Fabric.with(this, crashlytics);
    }

    private void initJobManager() {
        JobManager.create(this).addJobCreator(new SplitJobCreator());
    }

    private void initAds() {
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }
}
