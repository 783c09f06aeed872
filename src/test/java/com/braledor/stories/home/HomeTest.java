/*
 * Drives the home screen's toolbar menu and the start-up device check, asserting on the intents
 * started and the dialog shown. The unsupported-device cases point the ffmpeg.path property at a
 * missing file; AppTestCase clears that property after each test.
 */
package com.braledor.stories.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * performIdentifierAction returns false when no item has this id or nothing handled it, so a
     * missing menu entry fails here.
     */
    private static void clickMenu(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void rateUsOpensTheStore() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_rate_us);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.braledor.stories"), intent.getData());
        // Masks out the other flags, so only these three are required to be set.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void rateUsFallsBackToTheWebWithoutAStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.braledor.stories"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser that resolves the web URL only.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the store intent fails and the screen must fall back to
        // the web URL.
        shadowOf(app).checkActivities(true);

        MainActivity activity = start();
        clickMenu(activity, R.id.action_rate_us);

        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheAppText() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only requires that the text contains the store link; the rest of the wording is free.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.braledor.stories"));
    }

    @Test
    public void unsupportedDeviceDialogFinishesTheApp() {
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        MainActivity activity = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so only the button can close it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.device_not_supported), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.device_not_supported_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal and finish() that the button click posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenCancelsTheDialog() {
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        // Destroys the screen right after setup; the dialog must not outlive it.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void supportedDeviceShowsNoDialog() {
        start();
        // Robolectric clears the latest-dialog record between tests, so null means this start
        // showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
