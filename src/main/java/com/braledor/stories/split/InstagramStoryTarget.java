/*
 * Share target for Instagram stories with a fixed maximum duration of 15 and the platform name
 * "InstagramStory"; Companion is empty.
 */
package com.braledor.stories.split;

public final class InstagramStoryTarget extends ShareTarget {

    public InstagramStoryTarget(int id, String mediaPath) {
        super(id, 15, mediaPath);
    }

    public static final class Companion {

    }

    @Override
    public String getPlatformName() {
        return "InstagramStory";
    }
}
