/*
 * Drives the media screen: the preview frame and play chooser, back handling, the export sheet's
 * per-platform counts, scheduling a split job from a platform card, and an export denied storage.
 * Export tests make a real 61-second video, so the counts and job extras they assert depend on
 * that length. AppTestCase resets JobManager after each test, so only the request made by the
 * current test is queried.
 */
package com.braledor.stories.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.R;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Set;

public class MediaTest extends AppTestCase {
    /**
     * Set by export so a test can later read the snackbar shown on that screen.
     */
    private MediaActivity activity;

    private MediaActivity open(File video) {
        return Robolectric.buildActivity(MediaActivity.class, mediaScreen(video)).setup().get();
    }

    /**
     * Grants storage, makes the 61-second video, opens the screen and taps export; the bottom
     * sheet must already be showing.
     */
    private BottomSheetDialog export(File video) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = open(makeVideo(video, 61));
        activity.findViewById(R.id.button_export).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static String text(BottomSheetDialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewShowsTheVideoAndPlayButtonOpensAPlayerChooser() throws Exception {
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "clip.mp4"), 1);
        MediaActivity activity = open(video);
        ImageView preview = activity.findViewById(R.id.image_view_media);
        // The preview frame loads asynchronously, so this waits for the bitmap.
        idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        Bitmap frame = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Samples at two fifths of the width and a quarter of the height; on a 64x48 frame that is
        // (25, 12).
        int bar = frame.getPixel(frame.getWidth() * 2 / 5, frame.getHeight() / 4);
        // Loose bounds accept colour shifts rather than requiring exact blue.
        assertTrue("the test video's blue bar", Color.blue(bar) > 200 && Color.red(bar) < 60 && Color.green(bar) < 60);
        activity.findViewById(R.id.video_play_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Preview Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(video), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void backClosesTheScreen() {
        // The file is never created; only back handling is checked.
        MediaActivity activity = open(new File(Environment.getExternalStorageDirectory(), "clip.mp4"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportSheetCountsThePartsOfEachPlatform() throws Exception {
        BottomSheetDialog sheet = export(new File(Environment.getExternalStorageDirectory(), "long.mp4"));

        // Each count shown must match this exact wording for the 61-second video.
        assertEquals("5 stories", text(sheet, R.id.text_view_instagram_slices));
        assertEquals("2 posts", text(sheet, R.id.text_view_instagram_post_slices));
        assertEquals("3 statuses", text(sheet, R.id.text_view_whatsapp_slices));
        assertEquals("4 stories", text(sheet, R.id.text_view_facebook_slices));
        assertEquals("7 snaps", text(sheet, R.id.text_view_snapchat_slices));
    }

    @Test
    public void platformCardSchedulesTheSplit() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "long.mp4");
        BottomSheetDialog sheet = export(video);
        sheet.findViewById(R.id.card_view_instagram).performClick();
        // Tapping a card must also close the sheet.
        assertFalse(sheet.isShowing());

        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag("SplitVideoJob");
        // Exactly one job for the tag shows the click schedules a single split.
        assertEquals(1, requests.size());
        PersistableBundleCompat extras = requests.iterator().next().getExtras();
        assertEquals(15, extras.getInt("parts", 0));
        assertEquals("InstagramStory", extras.getString("tag", null));
        // The id is built from both the path and the tag, so the same video split for another
        // platform gets a different id.
        assertEquals((video.getAbsolutePath() + "-InstagramStory").hashCode(), extras.getInt("notification_id", 0));
        assertEquals(video.getAbsolutePath(), extras.getString("media_path", null));

        // The confirmation snackbar appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.split_started_message), message.getText().toString());
        TextView ok = activity.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.button_ok), ok.getText().toString());
        ok.performClick();
    }

    @Test
    public void exportWaitsForStoragePermission() {
        // No permission is granted, so tapping export only makes a request.
        MediaActivity activity = open(new File(Environment.getExternalStorageDirectory(), "clip.mp4"));
        activity.findViewById(R.id.button_export).performClick();

        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        // After a denial, no export sheet is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
