package com.braledor.stories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.app.JobIntentService;

import com.braledor.stories.media.MediaActivity;
import com.bumptech.glide.Glide;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;

import device.LegacyMediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: each runs in a fresh application (AppConfig), so the libraries'
 * process-wide singletons are cleared after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installDeviceMediaStore() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetProcess() throws Exception {
        System.clearProperty("ffmpeg.path");
        Glide.tearDown();
        Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** The intent that opens the media screen on one video, as the home screen builds it. */
    protected Intent mediaScreen(File video) {
        return new Intent(app, MediaActivity.class)
                .putStringArrayListExtra("media_path_list", new ArrayList<>(List.of(video.getAbsolutePath())))
                .putParcelableArrayListExtra("media_uri_list", new ArrayList<>(List.of(Uri.fromFile(video))));
    }

    /** Answers the storage request that the screen just made, as the system's dialog would. */
    protected static void answerPermissionRequest(Activity activity, int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission dialog
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a real video of the given length with this machine's ffmpeg. */
    protected static File makeVideo(File file, double seconds) throws IOException, InterruptedException {
        file.getParentFile().mkdirs();
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=64x48:rate=5", "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertTrue("ffmpeg made the test video", process.waitFor() == 0);
        return file;
    }

    /** Runs the main looper's tasks until the condition holds (work posted from other threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }
}
