/*
 * Asks the Android media scanner to index one file. connect() opens a connection tied to the
 * application context, and the connected callback then scans the stored absolute path with the
 * given MIME type. The completion callback disconnects, and nothing is scanned until connect() is
 * called.
 */
package com.braledor.stories.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

import java.io.File;

public final class MediaScanner implements MediaScannerConnectionClient
{

  private final String mimeType;
  private final String filePath;
  private MediaScannerConnection connection;

  public MediaScanner(Context context, File file, String mimeType)
  {

    super();
    this.mimeType = mimeType;

    String absolutePath = file.getAbsolutePath();
    this.filePath = absolutePath;

    Context ctx = context.getApplicationContext();
    this.connection = new MediaScannerConnection(ctx, this);
  }

  public final void connect()
  {
    this.connection.connect();
  }

  @Override
  public void onMediaScannerConnected()
  {
    this.connection.scanFile(this.filePath, this.mimeType);
  }

  @Override
  public void onScanCompleted(String path, Uri uri)
  {
    this.connection.disconnect();
  }
}
