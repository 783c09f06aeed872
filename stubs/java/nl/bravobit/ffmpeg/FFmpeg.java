// Stand-in for the FFmpeg for Android library, whose binary is built for Android devices and
// cannot run here: it runs this machine's ffmpeg, the program named by the system property
// "ffmpeg.path" (default "ffmpeg"), with the given arguments.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static ProcessBuilder processFor(List<String> args) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        command.addAll(args);
        return new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null"));
    }

    /** Whether the configured ffmpeg runs on this machine. */
    public boolean isSupported() {
        try {
            Process process = processFor(List.of("-version")).start();
            process.getInputStream().transferTo(OutputStream.nullOutputStream());
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Calls onStart on the caller's thread, then runs ffmpeg on a thread of its own; every output
     * line (ffmpeg ends its progress lines with \r) goes to onProgress, then onSuccess or onFailure
     * by the exit status, then onFinish, all posted to the main thread.
     */
    public void execute(String[] cmd, FFcommandExecuteResponseHandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        handler.onStart();
        Thread worker = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = processFor(Arrays.asList(cmd)).start();
                try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        if (c == '\r' || c == '\n') {
                            post(main, handler, output, line);
                        } else {
                            line.append((char) c);
                        }
                    }
                    post(main, handler, output, line);
                }
                success = process.waitFor() == 0;
            } catch (IOException e) {
                output.append(e.getMessage());
                success = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                success = false;
            }
            String result = output.toString();
            boolean succeeded = success;
            main.post(() -> {
                if (succeeded) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg");
        worker.setDaemon(true);
        worker.start();
    }

    private static void post(Handler main, FFcommandExecuteResponseHandler handler, StringBuilder output, StringBuilder line) {
        if (line.length() == 0) {
            return;
        }
        String text = line.toString();
        line.setLength(0);
        output.append(text).append('\n');
        main.post(() -> handler.onProgress(text));
    }
}
