/*
 * Covers the path from the home screen's plus card through the storage permission to the picker
 * and on to the media screen. One test runs the real picker over the device media store that
 * AppTestCase installs, feeds its result back, and opens the media screen from the intent that
 * comes out. Others cover a granted or denied request, the rationale snackbar, and the media
 * screen keeping its lists across recreation.
 */
package com.braledor.stories.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.R;
import com.braledor.stories.media.MediaActivity;
import com.braledor.stories.media.MediaFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PickTest extends AppTestCase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Each call builds a new MainActivity, taps the plus card and runs the posted main-thread
     * work, such as the permission check and the picker launch.
     */
    private static MainActivity clickPlus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.card_view_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search, starting with the root itself, that returns the first view of the type
     * in child order, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedVideoOpensInTheMediaScreen() throws Exception {
        // A real 2-second video under the external storage Movies folder, so the picker has a
        // playable item.
        File video = makeVideo(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 2);
        // A non-video file beside it; the picker's grid is still expected to hold one item.
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        // Granting up front means the click starts the picker directly, with no request.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = clickPlus();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), request.intent.getComponent().getClassName());
        // Runs the real picker activity on the intent that MainActivity sent.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request.intent).setup().get();
        RecyclerView grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        // The first Button in the picker's tree is expected to confirm the selection.
        find(picker.getWindow().getDecorView(), Button.class).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result back to MainActivity as the system would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(List.of(video.getAbsolutePath()), open.getStringArrayListExtra("media_path_list"));
        assertEquals(List.of(Uri.fromFile(video)), open.getParcelableArrayListExtra("media_uri_list"));

        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, open).setup().get();
        Fragment fragment = media.getSupportFragmentManager().findFragmentByTag(MediaFragment.class.getName());
        // The media screen puts up a fragment tagged with its class name, whose arguments carry
        // the picked path.
        assertEquals(video.getAbsolutePath(), fragment.getArguments().getString("media_path"));
    }

    @Test
    public void pickerOpensOnlyWhenStorageIsGranted() {
        // Storage is not granted here, so the tap makes a request that the helper then answers.
        MainActivity granted = clickPlus();
        answerPermissionRequest(granted, PackageManager.PERMISSION_GRANTED);
        assertEquals(MatisseActivity.class.getName(), shadowOf(granted).getNextStartedActivityForResult().intent.getComponent().getClassName());

        MainActivity denied = clickPlus();
        answerPermissionRequest(denied, PackageManager.PERMISSION_DENIED);
        // After a denial, nothing is started for a result.
        assertNull(shadowOf(denied).getNextStartedActivityForResult());
    }

    @Test
    public void rationaleSnackbarAsksAgain() {
        // When a rationale is due, the screen shows a snackbar instead of requesting right away,
        // which the null check below confirms.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MainActivity activity = clickPlus();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("storage permission is not enabled", message.getText().toString());
        TextView allow = activity.findViewById(R.id.snackbar_action);
        assertEquals("allow", allow.getText().toString());
        // The snackbar's action makes the actual request.
        allow.performClick();
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void mediaScreenKeepsItsListsAcrossRecreation() throws IOException {
        // These paths need not exist; only the bookkeeping of the lists is checked.
        ArrayList<String> paths = new ArrayList<>(List.of("/sdcard/a.mp4", "/sdcard/b.mp4"));
        ArrayList<Uri> uris = new ArrayList<>(List.of(Uri.parse("file:///sdcard/a.mp4"), Uri.parse("file:///sdcard/b.mp4")));
        Intent intent = new Intent(app, MediaActivity.class)
                .putStringArrayListExtra("media_path_list", paths)
                .putParcelableArrayListExtra("media_uri_list", uris);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();

        controller.recreate();

        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // Recreation must leave exactly one fragment, not add a second, and it shows the first
        // path.
        assertEquals(1, fragments.size());
        assertEquals("/sdcard/a.mp4", fragments.get(0).getArguments().getString("media_path"));
        Bundle state = new Bundle();
        // Saved state must carry both lists under the same keys as the intent extras.
        controller.saveInstanceState(state);
        assertEquals(paths, state.getStringArrayList("media_path_list"));
        assertEquals(uris, state.getParcelableArrayList("media_uri_list"));
    }
}
