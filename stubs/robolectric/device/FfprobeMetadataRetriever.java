// Stand-in for the device's media framework under Robolectric: MediaMetadataRetriever answers a
// file's duration, video size and rotation, read by this machine's ffprobe, and its frames, decoded
// by this machine's ffmpeg (Debian's ffmpeg package), from the real file. A source handed over as
// a file descriptor is read from a copy of its bytes, removed on release.
// Named as a shadow in robolectric.properties; everything else keeps Robolectric's own shadow.
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(MediaMetadataRetriever.class)
public class FfprobeMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;
    private File copy;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    /** Glide's VideoDecoder: the descriptor's bytes from the offset (to its end for a negative length). */
    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        super.setDataSource(fd, offset, length);
        try {
            copy = File.createTempFile("retriever-source", null);
            // Not closed: the descriptor stays the caller's. Positional transfers leave its offset as it was.
            FileChannel source = new FileInputStream(fd).getChannel();
            long end = length < 0 ? source.size() : Math.min(source.size(), offset + length);
            try (FileChannel target = FileChannel.open(copy.toPath(), StandardOpenOption.WRITE)) {
                for (long at = offset; at < end; ) {
                    at += source.transferTo(at, end - at, target);
                }
            }
            path = copy.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected void release() {
        if (copy != null) {
            copy.delete();
        }
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (path == null) {
            return super.extractMetadata(keyCode);
        }
        try {
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    String seconds = probe("format=duration");
                    return seconds == null ? null : String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return probe("stream=width");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return probe("stream=height");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    // ffmpeg turns counter-clockwise, Android clockwise; no display matrix is no turn.
                    String turn = probe("stream_side_data=rotation");
                    return String.valueOf(turn == null ? 0 : Math.floorMod(-Math.round(Double.parseDouble(turn)), 360));
                default:
                    return super.extractMetadata(keyCode);
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return frame(timeUs, null);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return frame(timeUs, null);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return frame(timeUs, "scale=" + dstWidth + ":" + dstHeight + ":force_original_aspect_ratio=decrease");
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
                                          MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    /** The first video stream's entry (or the container's), or null when ffprobe gives none. */
    private String probe(String entry) {
        byte[] out = run(List.of("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=noprint_wrappers=1:nokey=1", path));
        String value = out == null ? "" : new String(out, StandardCharsets.UTF_8).trim();
        return value.isEmpty() ? null : value;
    }

    /** The frame shown at the time (a negative time: the first), scaled by the filter if one is given. */
    private Bitmap frame(long timeUs, String scale) {
        if (path == null) {
            return null;
        }
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error",
                "-ss", String.format(Locale.ROOT, "%.6f", Math.max(timeUs, 0) / 1e6), "-i", path, "-frames:v", "1"));
        if (scale != null) {
            command.addAll(List.of("-vf", scale));
        }
        command.addAll(List.of("-f", "image2pipe", "-vcodec", "png", "-"));
        byte[] png = run(command);
        return png == null || png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** What the command writes, or null when it fails. */
    private static byte[] run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = process.getInputStream().readAllBytes();
            return process.waitFor() == 0 ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
