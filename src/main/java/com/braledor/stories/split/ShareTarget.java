/*
 * Immutable base for a share destination: it holds an id, a media path and a maximum duration, and
 * each subclass fixes the duration and names its platform. This constructor takes maxDuration
 * before mediaPath, while the subclass constructors take only id and mediaPath.
 */
package com.braledor.stories.split;

public abstract class ShareTarget {
    private final int id;
    private final String mediaPath;
    private final int maxDuration;

    public ShareTarget(int id, int maxDuration, String mediaPath) {
        this.id = id;
        this.maxDuration = maxDuration;
        this.mediaPath = mediaPath;
    }

    public abstract String getPlatformName();

    public final int getId() {
        return id;
    }

    public final String getMediaPath() {
        return mediaPath;
    }

    public final int getMaxDuration() {
        return maxDuration;
    }
}
