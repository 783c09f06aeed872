/*
 * Reads a media file's duration in milliseconds with MediaMetadataRetriever. It returns 0 for a
 * null path, for missing metadata or for any failure, and failures are reported with the path.
 */
package com.braledor.stories.utils;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class MediaDuration {
  private MediaDuration() {}

  public static final long getDurationMillis(String filePath) {
    long duration = 0L;
    MediaMetadataRetriever retriever;
    if (filePath != null) {
      retriever = new MediaMetadataRetriever();

      try {
        retriever.setDataSource(filePath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time != null) {
          duration = Long.parseLong(time);
        }
      } catch (Exception e) {
        CrashReporter.reportError(e, filePath);
      } finally {
        try {
          // This runs in finally, so the retriever is released whether or not reading succeeded.
          retriever.release();
        } catch (IOException e) {
          CrashReporter.reportError(e, filePath);
        }
      }
    }

    return duration;
  }
}
