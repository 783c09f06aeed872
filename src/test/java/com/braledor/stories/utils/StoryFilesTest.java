/*
 * Checks where getSplitFilePattern puts parts: a folder named after the video without its last
 * extension, created if needed, and a dated %03d name that keeps the video's extension or falls
 * back to mp4.
 */
package com.braledor.stories.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.braledor.stories.AppTestCase;

import org.junit.Test;

import java.io.File;

public class StoryFilesTest extends AppTestCase {
    private static void assertPattern(String video, String folder, String extension) {
        File pattern = new File(new StoryFiles(video).getSplitFilePattern());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Story Splitter/" + folder), pattern.getParentFile());
        assertTrue(pattern.getParentFile().isDirectory());
        assertTrue(pattern.getName(), pattern.getName().matches("\\d{8}_\\d+_split_%03d\\." + extension));
    }

    @Test
    public void partsAreNamedAfterTheVideo() {
        assertPattern("/sdcard/a.b.mov", "a.b", "mov");
        assertPattern("/sdcard/clip", "clip", "mp4");
        // A name that only starts with a dot counts as having no extension.
        assertPattern("/sdcard/.hidden", ".hidden", "mp4");
    }
}
