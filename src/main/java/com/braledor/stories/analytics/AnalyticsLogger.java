/*
 * Thin wrapper over a FirebaseAnalytics instance that logs the events of the split and publish
 * flow. Each method builds a new Bundle with one "platform" string, logs it under a fixed event
 * name and returns. The logger holds no state besides the analytics object, so a new one can be
 * made for each event.
 */
package com.braledor.stories.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {
    private final FirebaseAnalytics analytics;

    public AnalyticsLogger(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Logged as "clicked_ok_split_begin_message"; the event names of the other four methods follow
     * their method names.
     */
    public final void logSplitBeginClicked(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        analytics.logEvent("clicked_ok_split_begin_message", args);
    }

    public final void logSplitStarted(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        analytics.logEvent("split_started", args);
    }

    public final void logSplitFailed(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        analytics.logEvent("split_failed", args);
    }

    public final void logSplitCompleted(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        analytics.logEvent("split_completed", args);
    }

    public final void logStoryPublished(String platform) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        analytics.logEvent("story_published", args);
    }
}
