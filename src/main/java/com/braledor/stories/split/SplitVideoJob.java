/*
 * Background job that splits one video into fixed-length parts with FFmpeg and reports its state
 * through a single notification. onRunJob reads the extras, measures the duration, builds the
 * segment times and FFmpeg arguments, and hands them to runFfmpeg. The handler's callbacks do the
 * rest: onStart clears old output and publishes a marker file, progress lines update a percentage
 * bar, and a failure or a finish switches the same notification to its final state. The builder,
 * ID, durations, tag, analytics and StoryFiles that onRunJob sets are shared by every callback, so
 * onRunJob has to run first.
 */
package com.braledor.stories.split;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.braledor.stories.NotificationHelper;
import com.braledor.stories.R;
import com.braledor.stories.analytics.AnalyticsLogger;
import com.braledor.stories.home.MainActivity;
import com.braledor.stories.media.FFmpegCommandHandler;
import com.braledor.stories.media.MediaScanner;
import com.braledor.stories.share.ShareSplitActivity;
import com.braledor.stories.utils.Logger;
import com.braledor.stories.utils.MediaDuration;
import com.braledor.stories.utils.MediaStoreInserter;
import com.braledor.stories.utils.StoryFiles;
import com.evernote.android.job.Job;
import com.google.firebase.analytics.FirebaseAnalytics;

import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitVideoJob extends Job {

    /**
     * Created lazily by getNotificationHelper and reused for every update during this job.
     */
    private NotificationHelper notificationHelper;
    private String mediaPath;
    private Bitmap thumbnail;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Serves as both the notification ID and the PendingIntent request code, so progress, failure
     * and success updates all replace one notification.
     */
    private int notificationId;
    private long durationMillis;
    private long durationSeconds;
    private String tag;
    private FirebaseAnalytics analytics;
    /**
     * Seconds per part, read from the "parts" extra with a default of 15. It sets both the forced
     * keyframe interval and the step between segment times.
     */
    private int partLength;
    private StoryFiles splitter;

    /**
     * A null file is ignored; otherwise a new MediaScanner is built for the file on the
     * application context and connected at once.
     */
    private void scanFile(File file) {
        if (file == null) return;

        MediaScanner scanner = new MediaScanner(getContext().getApplicationContext(), file, null);
        scanner.connect();
    }

    private void runFfmpeg(String[] command) {
        FFmpeg.getInstance(getContext()).execute(command, new FFmpegCommandHandler(command) {
            // Set in onFailure and read in handleFinish, so a failed run skips the gallery
            // insertion, the completion analytics and the success notification.
            private boolean failed;

            @Override
            public void onStart() {
                super.onStart();
                // Earlier split files and markers are cleared before exportFile creates and
                // publishes the new marker, and the start is logged only after that.
                cleanUp();

                exportFile();
                onSplitStarted();
            }

            @Override
            public void onProgress(String s) {
                super.onProgress(s);
                parseProgress(s);
            }

            @Override
            public void onFailure(String response) {
                super.onFailure(response);
                failed = true;
                onSplitFailed();
                showFailure(getContext().getString(R.string.failed_split_error_message));
            }

            // The parts go into the gallery and the completion is logged before the success
            // notification replaces the progress one. FFmpeg finishes after a failure too, and
            // then the failure notification stays.
            @Override
            public void handleFinish() {
                if (failed) return;
                onSplitCompleted();
                showSuccessNotification();
            }
        });
    }

    private String[] buildFfmpegArgs(String times) {
        // Forces a keyframe at every multiple of partLength seconds. With 15, keyframes fall at 0,
        // 15, 30 and so on, so the segment cuts can land on the listed times.
        String forceKeyFrames = "expr:gte(t,n_forced*" + partLength + ")";

        // Video is re-encoded with libx264 (ultrafast, CRF 23) and audio is copied. The segment
        // muxer cuts at the given times, resets each part's timestamps to zero, keeps every input
        // stream through -map 0, and names the outputs from the StoryFiles pattern.
        return new String[]{
                "-i",
                mediaPath,
                "-force_key_frames",
                forceKeyFrames,
                "-preset",
                "ultrafast",
                "-crf",
                "23",
                "-c:v",
                "libx264",
                "-c:a",
                "copy",
                "-f",
                "segment",
                "-segment_times",
                times,
                "-segment_time_delta",
                "0",
                "-reset_timestamps",
                "1",
                "-map",
                "0",
                splitter.getSplitFilePattern()
        };
    }

    // Reads the "time=hh:mm:ss" value from an FFmpeg output line and shows it as a percentage.
    private void parseProgress(String progress) {
        if (!progress.contains("time=")) return;

        // Non-greedy match of the text between "time=" and "bitrate". The prefix and suffix are
        // then stripped, and the rest is split into hours, minutes and seconds.
        String pattern = "time=(.*?)bitrate";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(progress);

        while (matcher.find()) {
            String result = matcher.group();
            result = result.replace("time=", "").replace("bitrate", "").trim();
            String[] parts = result.split(getContext().getString(R.string.split_by_colon));

            // Fewer than three fields ends the whole method, not only this match.
            if (parts.length < 3) return;

            try {
                float hours = Float.parseFloat(parts[0]);
                float minutes = Float.parseFloat(parts[1]);
                float seconds = Float.parseFloat(parts[2]);
                float result_seconds = (hours * 60 * 60) + (minutes * 60) + seconds;

                int max = 100;

                // Example: a time of 00:01:30.50 in a 120-second video gives 90.5 × 100 / 120 =
                // 75.4, which the cast turns into 75. durationSeconds is above zero here, because
                // onRunJob stops earlier otherwise.
                int percent = (int) (result_seconds * max / durationSeconds);

                // durationSeconds drops the fraction of a second, so near the end the ratio can
                // pass 100; the cap holds the bar at full.
                if (percent > max) {
                    percent = max;
                }

                String progressText = String.format(Locale.getDefault(), "%d%%", percent);

                notificationBuilder
                        .setContentTitle(getContext().getString(R.string.splitting_notification_title))
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setProgress(max, percent, false)
                        .setContentText(progressText)
                        .setLargeIcon(thumbnail)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(progressText));
                notificationBuilder.build();
                getNotificationHelper().showNotification(notificationId, notificationBuilder);
            } catch (NumberFormatException e) {
                Logger.logError(e);
            }

        }
    }

    private void showFailure(String errorMessage) {
        // Not ongoing, so the user can dismiss it; a progress of 0 of 0 removes the bar from the
        // same notification.
        notificationBuilder
                .setContentTitle("Failed")
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setLargeIcon(thumbnail)
                .setProgress(0, 0, false)
                .setContentText(errorMessage)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(errorMessage));
        notificationBuilder.build();
        getNotificationHelper().showNotification(notificationId, notificationBuilder);
    }

    @Override
    protected Result onRunJob(Params params) {
        analytics = FirebaseAnalytics.getInstance(getContext());

        // Missing extras fall back to an empty path, notification ID 1 and 15-second parts.
        mediaPath = params.getExtras().getString("media_path", "");
        tag = params.getExtras().getString("tag", "");
        notificationId = params.getExtras().getInt("notification_id", 1);
        partLength = params.getExtras().getInt("parts", 15);
        splitter = new StoryFiles(mediaPath);

        Intent intent = createMainIntent();
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("tag", tag);

        // With FLAG_UPDATE_CURRENT and notificationId as the request code, a later job with the
        // same ID updates the extras of the existing PendingIntent instead of making a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = getNotificationHelper().buildNotification();

        // ThumbnailUtils returns null when it cannot read a frame, and the notification then has
        // no large icon.
        thumbnail = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.MINI_KIND);

        notificationBuilder
                .setContentTitle(getContext().getString(R.string.splitting_notification_title))
                .setContentIntent(resultPendingIntent)
                .setLargeIcon(thumbnail)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""))
                .setOnlyAlertOnce(true);

        durationMillis = MediaDuration.getDurationMillis(mediaPath);
        // Truncates: 40,500 ms gives 40 seconds, and anything under 1,000 ms gives 0, which
        // isInvalidDuration rejects.
        durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis);

        if (isInvalidDuration()) {
            showFailure(getContext().getString(R.string.failed_duration_error_message));
            return Result.FAILURE;
        }

        String times = buildSegmentTimes();
        // onRunJob returns SUCCESS right after handing the command to FFmpeg; the split's own
        // outcome shows only through the handler callbacks and the notification.
        runFfmpeg(buildFfmpegArgs(times));

        return Result.SUCCESS;
    }

    private Intent createMainIntent() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // Comma-separated split points every partLength seconds, ending with the rounded-up total duration.
    private String buildSegmentTimes() {
        StringBuilder times = new StringBuilder();

        // Example: 40,500 ms with 15-second parts: i=15 appends "15,", i=30 appends "30," and then
        // breaks because 45 ≥ 40; the final ceil gives "15,30,41.0". For exactly 30,000 ms it
        // breaks after "15," and ends "15,30.0", so 30 is not repeated. A video shorter than one
        // part gets only its total.
        for (long i = partLength; i <= durationSeconds; i += partLength) {
            times.append(i);
            times.append(",");

            if (i + partLength >= durationSeconds) {
                break;
            }
        }

        // ceil works on the milliseconds, so a trailing partial second still falls inside the last
        // part; the double prints with ".0".
        double last = Math.ceil(durationMillis / 1000.0);
        times.append(last);

        return times.toString();
    }

    private NotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(getContext());
        }
        return notificationHelper;
    }

    private void cleanUp() {
        splitter.clearSplitFiles();
        splitter.clearMarkers();
    }

    private void exportFile() {
        File markerFile = splitter.createMarkerFile();
        MediaStoreInserter.addToGallery(getContext(), markerFile);
        scanFile(markerFile);
    }

    private boolean isInvalidDuration() {
        // Checks both values, because a positive millisecond count under one second still
        // truncates to zero seconds.
        return durationSeconds <= 0 || durationMillis <= 0;
    }

    private void insertVideosIntoGallery() {
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // inserted.
        File[] outputSplitFiles = splitter.getStoryFolder().listFiles();
        if (outputSplitFiles == null) return;

        Arrays.sort(outputSplitFiles, (obj1, obj2) -> obj2.getName().compareTo(obj1.getName()));

        for (File file : outputSplitFiles) {
            synchronized (this) {
                // Each file gets its own MediaStore video row, built from MediaStoreInserter
                // values, and is then scanned.
                getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStoreInserter.buildVideoValues(file));
                scanFile(file);
            }
        }
    }

    private void onSplitCompleted() {
        insertVideosIntoGallery();
        // The job tag is sent as the analytics platform parameter, both here and in the start and
        // failure events.
        new AnalyticsLogger(analytics).logSplitCompleted(tag);
    }

    private void onSplitFailed() {
        new AnalyticsLogger(analytics).logSplitFailed(tag);
    }

    private void onSplitStarted() {
        new AnalyticsLogger(analytics).logSplitStarted(tag);
    }

    private void showSuccessNotification() {
        // The success notification now opens ShareSplitActivity with the split file names, using
        // the same request code and notification ID as the progress notification.
        Intent upIntent = new Intent(getContext(), ShareSplitActivity.class);
        upIntent.putExtra("notification_id", notificationId);
        upIntent.putExtra("tag", tag);
        upIntent.putStringArrayListExtra("output_files_name", splitter.listSplitFiles());

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), notificationId, upIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder
                .setContentTitle(getContext().getString(R.string.sliced_success_notification_title))
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(resultPendingIntent)
                .setLargeIcon(thumbnail)
                .setProgress(0, 0, false)
                .setContentText(getContext().getString(R.string.sliced_success_notification_message))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getContext().getString(R.string.sliced_success_notification_message)));
        notificationBuilder.build();
        getNotificationHelper().showNotification(notificationId, notificationBuilder);
    }
}
