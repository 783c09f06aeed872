// Stand-in for the FFmpeg for Android library's command callback (see FFmpeg in this folder).
package nl.bravobit.ffmpeg;

public interface FFcommandExecuteResponseHandler {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
