/*
 * Small time helpers over the system clocks, plus a per-thread yyyyMMdd formatter in the default
 * locale that StoryFiles uses for file names.
 */
package com.braledor.stories.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {
  private static final ThreadLocal<SimpleDateFormat> dateFormat;

  private TimeUtils() {}

  public static final long nowMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Truncates toward zero, so 1999 ms gives 1 s.
   */
  public static final long millisToSeconds(long millis) {
    return TimeUnit.MILLISECONDS.toSeconds(millis);
  }

  /**
   * A monotonic nanosecond counter, not a wall-clock time; only differences between readings have
   * meaning.
   */
  public static final long nowNanos() {
    return System.nanoTime();
  }

  public static final String formatDate(long millis) {
    SimpleDateFormat sdf = dateFormat.get();
    return sdf != null ? sdf.format(new Date(millis)) : null;
  }

  static {
    // SimpleDateFormat is not thread-safe, so each thread gets its own instance.
    dateFormat = new ThreadLocal<SimpleDateFormat>() {
      @Override
      @SuppressLint({"ConstantLocale"})
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
      }
    };
  }
}
