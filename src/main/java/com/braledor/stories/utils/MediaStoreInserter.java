/*
 * Copies the bundled end-of-story marker JPEG asset to a target file and registers it in the
 * external images MediaStore. addToGallery drives the steps: copyAssetMarker writes the file, and
 * only if that succeeded does insertImage build the column values and insert the row. Building the
 * image values also stamps an EXIF Model tag onto the file. buildVideoValues builds the same
 * columns for an MP4 but leaves the insert to its caller.
 */
package com.braledor.stories.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaStoreInserter {
    /**
     * Single shared instance; the public static methods route through it to reach the private
     * helpers.
     */
    public static final MediaStoreInserter instance = new MediaStoreInserter();

    private MediaStoreInserter() {}


    private final ContentValues buildImageValues(File file) {
        long now = TimeUtils.nowMillis();
        long seconds = TimeUtils.millisToSeconds(now);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is in milliseconds, while DATE_MODIFIED and DATE_ADDED are in whole seconds,
        // as MediaStore expects. All three come from one clock read, so they agree.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());

        setExifModel(file);

        return values;
    }

    private final File copyAssetMarker(Context context, File targetFile) {
        AssetManager assetManager = context.getAssets();
        File newImageFile = null;

        String fileName = "ic_end_story_marker.jpg";
        try (InputStream is = assetManager.open(fileName)) {
            // A failed open or write is logged and leaves newImageFile null, which makes
            // addToGallery skip the insert.
            newImageFile = writeStream(is, targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(e);
        }

        return newImageFile;
    }

    private final File writeStream(InputStream inputStream, File targetFile) throws IOException {
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);

        try (FileOutputStream outStream = new FileOutputStream(targetFile)) {
            outStream.write(buffer);
            outStream.flush();
        }
        inputStream.close();

        return targetFile;
    }

    private final void insertImage(ContentResolver contentResolver, File file) {
        ContentValues values = buildImageValues(file);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Unlike the image path, this writes no EXIF and inserts nothing; the returned values are for
     * the caller to insert.
     */
    public static final ContentValues buildVideoValues(File file) {
        long now = TimeUtils.nowMillis();
        long seconds = TimeUtils.millisToSeconds(now);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());

        return values;
    }

    public static final void addToGallery(Context context, File targetFile) {
        File file = instance.copyAssetMarker(context, targetFile);

        if (file == null) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        instance.insertImage(contentResolver, file);
    }

    private final void setExifModel(File file) {

        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            // Model is set to the app label plus the file name. An I/O failure is only logged, so
            // buildImageValues still returns its values and the insert goes ahead.
            exifInterface.setAttribute("Model", "Story Splitter " + file.getName());
            exifInterface.saveAttributes();
        } catch (IOException e) {
            Logger.logError(new RuntimeException("exifInterface attribute error"));
        }
    }
}
