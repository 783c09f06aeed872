/*
 * Manages the files for one story video under external storage. The constructor derives a story
 * name and extension from the source path. Split outputs go in "Story Splitter/<story name>" and
 * marker images in "Story Splitter/Marker". The folder getters build paths without touching the
 * disk, while the *Path variants first create the folder if it is missing. New names combine the
 * date with System.nanoTime so they vary within a day.
 */
package com.braledor.stories.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class StoryFiles {
    private String storyName;
    private String extension;

    public StoryFiles(String filePath) {
        File file = new File(filePath);

        // For "trip.day1.mp4" this gives storyName "trip.day1" and extension "mp4"; the story name
        // picks the split folder.
        storyName = stripExtension(file.getName());
        extension = getFileExtension(file);
    }

    private String stripExtension(String fileName) {
        // The indexOf > 0 check leaves names that start with a dot, such as ".clip", unchanged.
        if (fileName.indexOf(".") > 0) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            return fileName;
        }
    }

    private boolean ensureDirectory(File directory) {
        if (!directory.exists()) {
            return directory.mkdirs();
        }

        // Returns true only when the folder was missing and mkdirs created it; an existing folder
        // or a failed mkdirs both give false.
        return false;
    }

    private String getFileExtension(File file) {
        String fileName = file.getName();

        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            // A name with no dot, or with only a leading dot, falls back to "mp4".
            return "mp4";
        }
    }

    private String getMarkerFolderPath() {
        File markerFolder = getMarkerFolder();
        if (ensureDirectory(markerFolder)) {
            Logger.log("FileUtils", "Folder created...");
        }

        return markerFolder.getAbsolutePath();
    }

    private File getMarkerFolder() {
        String markerFolderPath = Environment.getExternalStorageDirectory() + File.separator +
                                  "Story Splitter" + File.separator +
                                  "Marker";
        return new File(markerFolderPath);
    }

    private String getSplitFolderPath() {
        File splitFolder = getSplitFolder();
        if (ensureDirectory(splitFolder)) {
            Logger.log("FileUtils", "Folder created...");
        }

        return splitFolder.getAbsolutePath();
    }

    private File getSplitFolder() {
        String splitPath = Environment.getExternalStorageDirectory() + File.separator +
                           "Story Splitter" + File.separator +
                           storyName;
        return new File(splitPath);
    }

    public File createMarkerFile() {
        // Only names the file and makes sure the Marker folder exists; the file itself is created
        // by whatever later writes to it.
        String markerFileName = TimeUtils.formatDate(TimeUtils.nowMillis()) +
                                "_" +
                                TimeUtils.nowNanos() +
                                "_marker.jpg";

        return new File(getMarkerFolderPath(), markerFileName);
    }

    public void clearMarkers() {
        File markerFolder = getMarkerFolder();

        if (!markerFolder.isDirectory()) {
            return;
        }

        File[] files = markerFolder.listFiles();

        if (files == null) {
            return;
        }

        // Deletes plain files only; subfolders and the Marker folder itself remain.
        for (File tempFile : files) {
            if (!tempFile.isDirectory()) {
                tempFile.delete();
            }
        }
    }

    public void clearSplitFiles() {
        File splitFolder = getSplitFolder();

        if (!splitFolder.isDirectory()) {
            return;
        }

        File[] files = splitFolder.listFiles();

        if (files == null) {
            return;
        }

        for (File tempFile : files) {
            if (!tempFile.isDirectory()) {
                tempFile.delete();
            }
        }
    }

    public ArrayList<String> listSplitFiles() {
        ArrayList<String> splitFiles = new ArrayList<>();

        File splitFolder = getSplitFolder();

        File[] files = splitFolder.listFiles();

        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list. Entries come in no guaranteed order.
        if (files == null) {
            return splitFiles;
        }

        for (File tempFile : files) {
            if (!tempFile.isDirectory()) {
                splitFiles.add(tempFile.getAbsolutePath());
            }
        }

        return splitFiles;
    }

    public String getSplitFilePattern() {
        // %03d is a printf-style slot for a zero-padded index, so index 7 becomes
        // "..._split_007.mp4".
        String splitFileNamePattern = TimeUtils.formatDate(TimeUtils.nowMillis()) +
                                      "_" +
                                      TimeUtils.nowNanos() +
                                      "_split_%03d." +
                                      extension;

        return new File(getSplitFolderPath(), splitFileNamePattern).getAbsolutePath();
    }

    public File getStoryFolder() {
        // Builds the same path as getSplitFolder and returns it without creating the folder.
        String splitPath = Environment.getExternalStorageDirectory() + File.separator +
                           "Story Splitter" + File.separator +
                           storyName;
        return new File(splitPath);
    }

}
