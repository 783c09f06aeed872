/*
 * Snapchat share target with a fixed maximum duration of 10 and the platform name "Snapchat";
 * Companion is empty.
 */
package com.braledor.stories.split;

public final class SnapchatTarget extends ShareTarget {

    public SnapchatTarget(int id, String mediaPath) {
        super(id, 10, mediaPath);
    }

    public static final class Companion {

    }

    @Override
    public String getPlatformName() {
        return "Snapchat";
    }
}
