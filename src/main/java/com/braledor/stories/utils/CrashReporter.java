/*
 * Sends errors to Crashlytics: the message is logged at error priority under a fixed tag, then the
 * throwable is recorded.
 */
package com.braledor.stories.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {

    public static void reportError(Throwable t, String msg) {
        Crashlytics.log(Log.ERROR, "Story Splitter", msg);
        logException(t);
    }

    private static void logException(Throwable t) {
        Crashlytics.logException(t);
    }

}
