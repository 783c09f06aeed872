/*
 * Logs each event of one FFmpeg run under a fixed tag and passes completion on to a subclass.
 * onStart prints the command's arguments, and onProgress, onSuccess and onFailure print the tool's
 * output. onFinish does no logging and only calls handleFinish.
 */
package com.braledor.stories.media;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;

import com.braledor.stories.utils.Logger;

import java.util.Arrays;

/**
 * Base callback for one FFmpeg command that logs each event along with the command. Subclasses
 * supply handleFinish, which is invoked from onFinish().
 */
public abstract class FFmpegCommandHandler implements FFcommandExecuteResponseHandler
{

    private static final String LOG_TAG = "ExecuteFFmpegBinary";
    private final String[] command;

    protected FFmpegCommandHandler(String[] command)
    {
        super();
        this.command = command;
    }

    @Override
    public void onProgress(String message)
    {
        Logger.log(LOG_TAG, "progress : " + message);
    }

    @Override
    public void onFinish()
    {
        handleFinish();
    }

    @Override
    public void onFailure(String message)
    {
        Logger.log(LOG_TAG, "FAILED with output : " + message);
    }

    public abstract void handleFinish();

    @Override
    public void onSuccess(String message)
    {
        Logger.log(LOG_TAG, "SUCCESS with output : " + message);
    }

    @Override
    public void onStart()
    {
        // Arrays.toString gives a bracketed, comma-separated list, so the arguments {"-i",
        // "in.mp4"} are logged as "FFmpeg [-i, in.mp4]".
        String commandString = Arrays.toString(command);
        Logger.log(LOG_TAG, "Started command : FFmpeg " + commandString);
    }
}
