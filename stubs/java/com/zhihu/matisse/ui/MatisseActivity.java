// Stand-in for the Matisse picker's screen, which is not served here: it lists the videos of the
// chosen types found on the device's external storage, draws each through the given ImageEngine,
// lets the user select up to maxSelectable of them and returns their uris and paths.
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {
    private static final int SPAN_COUNT = 3;

    private final List<File> videos = new ArrayList<>();
    private final List<File> selected = new ArrayList<>();
    private SelectionCreator spec;
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.current();
        if (spec.getThemeId() != 0) {
            setTheme(spec.getThemeId());
        }
        super.onCreate(savedInstanceState);

        // This stub finds videos by walking external storage and matching file extensions, whereas
        // Matisse reads them from the MediaStore.
        collect(Environment.getExternalStorageDirectory());
        videos.sort(Comparator.comparingLong(File::lastModified).reversed());

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        grid.setAdapter(new VideoAdapter(getResources().getDisplayMetrics().widthPixels / SPAN_COUNT));
        applyButton = new Button(this);
        applyButton.setText("Apply");
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(v -> returnSelection());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(applyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (isChosenType(file)) {
                videos.add(file);
            }
        }
    }

    private boolean isChosenType(File file) {
        for (MimeType type : spec.getMimeTypes()) {
            if (type.matches(file)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(File video, ImageView cell) {
        if (selected.remove(video)) {
            cell.setAlpha(1f);
        } else if (selected.size() < spec.getMaxSelectable()) {
            selected.add(video);
            cell.setAlpha(0.5f);
        }
        applyButton.setEnabled(!selected.isEmpty());
    }

    private void returnSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (File video : selected) {
            // This stub returns file uris, whereas Matisse returns content uris from the
            // MediaStore.
            uris.add(Uri.fromFile(video));
            paths.add(video.getAbsolutePath());
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int size;

        VideoAdapter(int size) {
            this.size = size;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView cell = (ImageView) holder.itemView;
            File video = videos.get(position);
            cell.setAlpha(selected.contains(video) ? 0.5f : 1f);
            spec.getImageEngine().loadThumbnail(MatisseActivity.this, size, new ColorDrawable(Color.LTGRAY), cell, Uri.fromFile(video));
            cell.setOnClickListener(v -> toggle(video, cell));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
