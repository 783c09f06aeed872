/*
 * Shows the video parts named in the launching intent as a grid of thumbnails and, after the user
 * confirms a tapped part, hands that file to the system share chooser. onCreate reads the intent,
 * sorts the paths by file name, dismisses the notification whose id came with the intent and
 * attaches the adapter. The adapter reads the same parts list, so the sort happens before it is
 * set. A tap stores the chosen path in selectedPart, and onConfirm reads it back when the dialog
 * calls this activity.
 */
package com.braledor.stories.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braledor.stories.R;
import com.braledor.stories.analytics.AnalyticsLogger;
import com.braledor.stories.dialogs.MessageDialogFragment;
import com.braledor.stories.utils.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Opened from the split's success notification: shows the parts in a grid and shares the one the
 * user taps, once confirmed, to the platform it was split for.
 */
public class ShareSplitActivity extends AppCompatActivity implements MessageDialogFragment.DialogCallback {

    /**
     * Column count, given to both the layout manager and the spacing decoration so the two agree.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Absolute file paths of the parts; adapter positions index straight into this list.
     */
    private ArrayList<String> parts;
    /**
     * The "tag" extra; it appears in the dialog message and in the analytics event, and is null if
     * the extra is absent.
     */
    private String tag;
    /**
     * Path of the last tapped part, written in onPartClicked before the dialog is shown and read
     * in onConfirm.
     */
    private String selectedPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_split);

        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        parts = intent.getStringArrayListExtra("output_files_name");
        // An intent without the extra gives null; the empty list still sorts and yields an empty
        // grid instead of failing in getItemCount.
        if (parts == null) {
            parts = new ArrayList<>();
        }
        // The folder's listing order is not defined; the names (_split_000, ...) follow the video.
        Collections.sort(parts, (a, b) -> new File(a).getName().compareTo(new File(b).getName()));
        // Removes the notification that opened this screen, using id 1 when the intent carries
        // none.
        NotificationManagerCompat.from(this).cancel(intent.getIntExtra("notification_id", 1));

        // Converts 8dp to pixels, truncating; at density 2.0 the gap is 16px.
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        RecyclerView grid = findViewById(R.id.recycler_view_parts);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        grid.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, spacing, true, 0));
        grid.setAdapter(new PartsAdapter());
    }

    /**
     * The dialog numbers parts from one, so position 0 is shown as part 1.
     */
    private void onPartClicked(int position) {
        selectedPart = parts.get(position);
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                getString(R.string.share_part_title, position + 1),
                getString(R.string.share_part_message, position + 1, tag));
        // Makes the dialog call onConfirm or onLater on this activity.
        dialog.setCallback(this);
        dialog.show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
    }

    @Override
    public void onConfirm() {
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // provider; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(selectedPart));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.setType("video/*");
        // Lets whichever app is picked read the content URI it receives.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_via)));
        // Logged once the chooser is launched, not when the receiving app finishes sharing.
        new AnalyticsLogger(FirebaseAnalytics.getInstance(this)).logStoryPublished(tag);
    }

    @Override
    public void onLater() {
        // The dialog has closed itself; nothing is shared.
    }

    private final class PartsAdapter extends RecyclerView.Adapter<PartHolder> {
        @NonNull
        @Override
        public PartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_part, parent, false);
            return new PartHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PartHolder holder, int position) {
            // Glide loads the file into the cell's image, with the request tied to this activity's
            // lifecycle.
            Glide.with(ShareSplitActivity.this).load(new File(parts.get(position))).into(holder.thumbnail);
            // The position is read at click time rather than captured during binding, so it
            // matches the holder's current position.
            holder.itemView.setOnClickListener(v -> onPartClicked(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }
    }

    /**
     * Holds the cell's image view, looked up once for each inflated view.
     */
    private static final class PartHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        PartHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view_part);
        }
    }
}
