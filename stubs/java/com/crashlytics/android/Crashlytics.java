// Stand-in for the Crashlytics crash-report client, which is not served here: it writes what it is
// given to the Android log once Fabric has started it, unless its core is disabled.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static volatile Crashlytics started;
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /** Called by Fabric.with for each kit it starts. */
    public static void start(Crashlytics kit) {
        started = kit;
    }

    private static boolean reporting() {
        Crashlytics kit = started;
        return kit != null && (kit.core == null || !kit.core.isDisabled());
    }

    public static void log(int priority, String tag, String msg) {
        if (reporting()) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void logException(Throwable throwable) {
        if (reporting()) {
            Log.e(TAG, "Non-fatal exception", throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
