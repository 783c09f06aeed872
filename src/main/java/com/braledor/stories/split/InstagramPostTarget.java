/*
 * Share target for Instagram posts with a fixed maximum duration of 60 and the platform name
 * "InstagramPost"; Companion is empty.
 */
package com.braledor.stories.split;

public final class InstagramPostTarget extends ShareTarget {

    public InstagramPostTarget(int id, String mediaPath) {
        super(id, 60, mediaPath);
    }

    @Override
    public String getPlatformName() {
        return "InstagramPost";
    }

    public static final class Companion {

    }
}
