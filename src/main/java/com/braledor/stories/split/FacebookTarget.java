/*
 * Facebook share target with a fixed maximum duration of 20 and the platform name "Facebook";
 * Companion is empty.
 */
package com.braledor.stories.split;

public final class FacebookTarget extends ShareTarget {

    public FacebookTarget(int id, String mediaPath) {
        super(id, 20, mediaPath);
    }

    @Override
    public String getPlatformName() {
        return "Facebook";
    }

    public static final class Companion {

    }
}
