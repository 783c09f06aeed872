/*
 * Drives ShareSplitActivity the way a finished split launches it. open builds the launching intent
 * from part videos it creates first. tapAndAnswer taps one cell of the parts grid, runs the main
 * looper, finds the MessageDialogFragment by its class-name tag and clicks one of its buttons. One
 * test confirms a part and expects a chooser wrapping an ACTION_SEND of that part's FileProvider
 * uri; the other declines and expects no activity to start. Both idle the main looper by hand
 * after each click, since nothing else runs what the click posts.
 */
package com.braledor.stories.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.R;
import com.braledor.stories.dialogs.MessageDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

public class ShareTest extends AppTestCase {
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Story Splitter/clip");

    /** Opens the screen as the split's success notification does. */
    private ShareSplitActivity open(File... parts) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (File part : parts) {
            // Each part is created as a real video first and listed in the order given, so the
            // activity can be handed paths out of order.
            paths.add(makeVideo(part, 1).getAbsolutePath());
        }
        Intent intent = new Intent(app, ShareSplitActivity.class)
                .putExtra("notification_id", 7)
                .putExtra("tag", "InstagramStory")
                .putStringArrayListExtra("output_files_name", paths);
        // visible() attaches the window so the RecyclerView lays out its cells; without it,
        // getChildAt in tapAndAnswer would find no cell to tap.
        return Robolectric.buildActivity(ShareSplitActivity.class, intent).setup().visible().get();
    }

    /** Taps the part's cell and answers the dialog with the given button. */
    private static AlertDialog tapAndAnswer(ShareSplitActivity activity, int position, int button) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_parts);
        // Child index equals adapter position here only because every part's cell is laid out at
        // once.
        grid.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup needs the activity to show the dialog under the fragment class's name as its
        // tag; otherwise fragment is null and getDialog fails.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName());
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        dialog.getButton(button).performClick();
        // Idling again runs what the button posts, such as starting the chooser or dismissing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmedPartIsSharedThroughAChooser() throws Exception {
        // A notification already posted under id 7, the id put in the intent, lets the next
        // assertion show that opening the screen cancels it.
        notifications.notify(7, new Notification());
        File second = new File(folder, "clip_split_001.mp4");
        // Parts are passed as 001, 002, 000. The checks below only pass if position 1 holds
        // clip_split_001, as it would if the grid ordered them by name (000, 001, 002); the dialog
        // then calls it part 2.
        ShareSplitActivity activity = open(second, new File(folder, "clip_split_002.mp4"), new File(folder, "clip_split_000.mp4"));

        assertEquals(0, shadowOf(notifications).size());
        RecyclerView grid = activity.findViewById(R.id.recycler_view_parts);
        assertEquals(3, grid.getChildCount());
        assertEquals(1, grid.getItemDecorationCount());

        AlertDialog dialog = tapAndAnswer(activity, 1, DialogInterface.BUTTON_POSITIVE);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must name the 1-based part number and the tag from the intent.
        assertTrue(message.contains("2") && message.contains("InstagramStory"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream must be the FileProvider uri under this authority, so the part has to lie in
        // a folder the provider's configured paths cover.
        assertEquals(FileProvider.getUriForFile(app, "com.braledor.stories.fileprovider", second), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void laterSharesNothing() throws Exception {
        ShareSplitActivity activity = open(new File(folder, "a_split_000.mp4"));

        AlertDialog dialog = tapAndAnswer(activity, 0, DialogInterface.BUTTON_NEGATIVE);

        // The negative button only closes the dialog; nothing is shared.
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
