/*
 * Runs the video split end to end under Robolectric. split opens MediaActivity and asks it to
 * split with an InstagramStoryTarget, then looks up the android-job request scheduled under tag
 * SplitVideoJob for that media path and executes it on the test thread through JobProxy.Common.
 * ffmpeg then runs on a thread of its own, so results that depend on it are awaited with idleUntil
 * rather than read from the job result. Notifications are looked up by the id the target was
 * given, the hash of the video's file name. fakeFfmpeg swaps in a shell script through the
 * ffmpeg.path system property, so the tests can observe arguments and progress.
 */
package com.braledor.stories.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.NotificationHelper;
import com.braledor.stories.R;
import com.braledor.stories.media.MediaActivity;
import com.braledor.stories.share.ShareSplitActivity;
import com.braledor.stories.utils.MediaDuration;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplitJobTest extends AppTestCase {
    private final File storage = Environment.getExternalStorageDirectory();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Schedules the split as the media screen does, then runs it through android-job as the OS would. */
    private Job.Result split(File video) {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, mediaScreen(video)).setup().get();
        // The target gets notificationId(video) so the helpers below can find every notification
        // this run posts.
        activity.splitVideo(new InstagramStoryTarget(notificationId(video), video.getAbsolutePath()));

        // Matching on the media_path extra picks this video's request among any scheduled earlier
        // in the same test; if none matches, get() throws and the test fails.
        JobRequest scheduled = JobManager.instance().getAllJobRequestsForTag("SplitVideoJob").stream()
                .filter(r -> video.getAbsolutePath().equals(r.getExtras().getString("media_path", null)))
                .findFirst().get();
        JobProxy.Common proxy = new JobProxy.Common(app, new JobCat("SplitJobTest"), scheduled.getJobId());
        JobRequest request = proxy.getPendingRequest(true, true);
        proxy.markStarting(request);
        // executeJobRequest runs the job synchronously and returns its Result, with no transient
        // extras; ffmpeg work it starts may still be running afterwards.
        return proxy.executeJobRequest(request, null);
    }

    private static int notificationId(File video) {
        // Videos with the same file name in different folders would share an id, so each test here
        // uses a distinct file name.
        return video.getName().hashCode();
    }

    private Notification notification(File video) {
        // Returns null until something is posted under that id.
        return shadowOf(notifications).getNotification(notificationId(video));
    }

    private static String text(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    private List<String> gallery(Uri table) {
        List<String> paths = new ArrayList<>();
        // Reads only the DATA column, the file path each gallery row points at.
        try (Cursor cursor = app.getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        // Sorted so comparisons do not depend on the provider's row order.
        paths.sort(null);
        return paths;
    }

    /** A stand-in ffmpeg that records its arguments, prints one progress line and waits for "go". */
    private File fakeFfmpeg() throws Exception {
        File dir = Files.createTempDirectory("ffmpeg").toFile();
        File script = new File(dir, "ffmpeg");
        // The script writes its arguments to args and prints one ffmpeg-style progress line ending
        // in \r that reports time 00:00:30.00. It then polls for a go file every 0.1 s and exits 0
        // on its own after 300 polls, about 30 s.
        Files.writeString(script.toPath(), "#!/bin/sh\necho \"$@\" > " + dir + "/args\n"
                + "printf 'frame=  150 fps=0.0 q=-1.0 size=N/A time=00:00:30.00 bitrate=N/A speed=60x\\r'\n"
                + "i=0; while [ ! -f " + dir + "/go ] && [ $i -lt 300 ]; do sleep 0.1; i=$((i+1)); done\n");
        assertTrue(script.setExecutable(true));
        // The FFmpeg stub reads this property each time it starts a process, so later runs use the
        // script until the property is set again.
        System.setProperty("ffmpeg.path", script.getAbsolutePath());
        return dir;
    }

    @Test
    public void splitsTheVideoIntoPartsAndOffersThemForSharing() throws Exception {
        // The general channel exists beforehand so the test can check below that a finished split
        // has removed it.
        notifications.createNotificationChannel(new NotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
        // A 40-second video is cut at 15 and 30 s into three parts (see the segment_times check in
        // the next test).
        File video = makeVideo(new File(storage, "Movies/clip.mp4"), 40);
        assertEquals(Job.Result.SUCCESS, split(video));
        String successTitle = app.getString(R.string.sliced_success_notification_title);
        // The success title marks the end of the run; waiting for any notification at all could
        // stop at a progress update.
        idleUntil(() -> notification(video) != null && successTitle.equals(text(notification(video), Notification.EXTRA_TITLE)));

        File[] parts = new File(storage, "Story Splitter/clip").listFiles();
        assertEquals(3, parts.length);
        for (File part : parts) {
            // Names are eight digits, an underscore, more digits, then _split_ and a three-digit
            // index from 000 to 002.
            assertTrue(part.getName().matches("\\d{8}_\\d+_split_00[0-2]\\.mp4"));
            // A part may run up to 500 ms past the 15-second cut length.
            assertTrue(MediaDuration.getDurationMillis(part.getAbsolutePath()) <= 15_500);
        }
        File[] markers = new File(storage, "Story Splitter/Marker").listFiles();
        assertEquals(1, markers.length);
        // Exactly one non-empty file is written to the Marker folder, and it is the only image
        // added to the gallery, checked last.
        assertTrue(markers[0].length() > 0);

        Notification done = notification(video);
        assertEquals(NotificationHelper.NOTIFICATION_CHANNEL_ID_STATUS, done.getChannelId());
        // The done notification moves to the status channel, and the general channel no longer
        // exists afterwards.
        assertNull(notifications.getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_ID));
        assertEquals(app.getString(R.string.sliced_success_notification_message), text(done, Notification.EXTRA_TEXT));
        // Tapping the notification must open ShareSplitActivity with the same extras ShareTest
        // feeds it: tag, notification id and part paths.
        Intent share = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(ShareSplitActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("InstagramStory", share.getStringExtra("tag"));
        assertEquals(notificationId(video), share.getIntExtra("notification_id", 0));
        // Both lists are copied and sorted, so only the set of paths matters, not their order.
        List<String> named = new ArrayList<>(share.getStringArrayListExtra("output_files_name"));
        List<String> onDisk = new ArrayList<>();
        for (File part : parts) {
            onDisk.add(part.getAbsolutePath());
        }
        named.sort(null);
        onDisk.sort(null);
        assertEquals(onDisk, named);
        // Every part, and nothing else, is registered in the video gallery.
        assertEquals(onDisk, gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertEquals(List.of(markers[0].getAbsolutePath()), gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void segmentTimesAndProgressFollowTheDuration() throws Exception {
        File ffmpeg = fakeFfmpeg();
        File uneven = makeVideo(new File(storage, "uneven.mp4"), 40);
        split(uneven);
        // The fake prints time=30 s for a 40-second video, so progress reads 30 / 40 = 75%; the
        // fake then blocks, holding the notification at that value.
        idleUntil(() -> notification(uneven) != null && "75%".equals(text(notification(uneven), Notification.EXTRA_TEXT)));
        Notification progress = notification(uneven);
        assertEquals(75, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // While ffmpeg runs, the progress notification is ongoing and measured out of 100.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Splitting on spaces would break a path containing spaces, but the segment_times value
        // has none, so the element after the option is whole.
        List<String> args = Arrays.asList(Files.readString(new File(ffmpeg, "args").toPath()).trim().split(" "));
        // Cut points are the multiples of 15 s below the duration, then the duration itself: 40
        // gives 15,30,40.0.
        assertEquals("15,30,40.0", args.get(args.indexOf("-segment_times") + 1));
        // Creating go lets the first fake run exit, and lets the next run pass its wait at once.
        assertTrue(new File(ffmpeg, "go").createNewFile());

        File even = makeVideo(new File(storage, "even.mp4"), 45);
        split(even);
        idleUntil(() -> notification(even) != null);
        args = Arrays.asList(Files.readString(new File(ffmpeg, "args").toPath()).trim().split(" "));
        // At 45 s the cut at 45 is not repeated: the multiples below 45 are 15 and 30, followed by
        // 45.0.
        assertEquals("15,30,45.0", args.get(args.indexOf("-segment_times") + 1));
    }

    @Test
    public void shortVideoAndFfmpegErrorAreShownAsFailed() throws Exception {
        File ffmpeg = fakeFfmpeg();
        File video = makeVideo(new File(storage, "short.mp4"), 0.6);

        // A 0.6-second video fails inside the job itself, before any ffmpeg run, so the job result
        // is FAILURE.
        assertEquals(Job.Result.FAILURE, split(video));

        Notification failed = notification(video);
        assertNotNull(failed);
        assertEquals("Failed", text(failed, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.failed_duration_error_message), text(failed, Notification.EXTRA_TEXT));
        // No args file means the fake ffmpeg was never started for the short video.
        assertFalse(new File(ffmpeg, "args").exists());

        // false is the Unix program that prints nothing and exits with status 1, so the FFmpeg
        // stub reports failure.
        System.setProperty("ffmpeg.path", "false");
        File broken = makeVideo(new File(storage, "broken.mp4"), 20);
        // The job still returns SUCCESS; ffmpeg's failure arrives later on the main looper and is
        // reported only through the notification.
        assertEquals(Job.Result.SUCCESS, split(broken));
        idleUntil(() -> notification(broken) != null);
        failed = notification(broken);
        assertEquals("Failed", text(failed, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.failed_split_error_message), text(failed, Notification.EXTRA_TEXT));
        // The failed notification is not ongoing, unlike the progress one.
        assertEquals(0, failed.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
