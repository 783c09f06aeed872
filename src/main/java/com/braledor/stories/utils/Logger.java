/*
 * Static logging entry points; the private constructor blocks instantiation.
 */
package com.braledor.stories.utils;

public final class Logger {
  private Logger() {}

  public static final void log(String tag, String message) {
  }

  public static final void logError(Throwable throwable) {
  }
}
