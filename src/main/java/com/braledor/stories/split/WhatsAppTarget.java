/*
 * WhatsApp share target with a fixed maximum duration of 30 and the platform name "WhatsApp";
 * Companion is empty.
 */
package com.braledor.stories.split;

public final class WhatsAppTarget extends ShareTarget {
    public WhatsAppTarget(int id, String mediaPath) {
        super(id, 30, mediaPath);
    }

    public static final class Companion {

    }

    @Override
    public String getPlatformName() {
        return "WhatsApp";
    }
}
