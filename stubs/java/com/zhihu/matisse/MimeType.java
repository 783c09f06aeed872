// Stand-in for the Matisse picker's media types, which are not served here: each type knows its
// file extensions, so the picker stand-in finds the device's files of the chosen types.
package com.zhihu.matisse;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    MPEG("mpeg", "mpg"),
    MP4("mp4", "m4v"),
    QUICKTIME("mov"),
    THREEGPP("3gp", "3gpp"),
    MKV("mkv"),
    WEBM("webm"),
    AVI("avi");

    private final List<String> extensions;

    MimeType(String... extensions) {
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.allOf(MimeType.class);
    }

    /** Whether the file's extension is one of this type's. */
    public boolean matches(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
