/*
 * Reports whether the device runs API level 23 (VERSION_CODES.M) or newer, through a shared
 * singleton's private helpers.
 */
package com.braledor.stories.utils;

import android.os.Build;

public final class VersionCheck {
  public static final VersionCheck instance = new VersionCheck();

  private VersionCheck() {}

  private final int minVersion() {
    return Build.VERSION_CODES.M;
  }

  private final int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static final boolean isAtLeastMinSdk() {
    return instance.getSdkVersion() >= instance.minVersion();
  }
}
