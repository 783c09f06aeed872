package com.braledor.stories.media;

import f.a.a.g;

import com.braledor.stories.utils.Logger;

import java.util.Arrays;

/**
 * Base callback for one FFmpeg command that logs each event along with the command. Subclasses
 * supply handleFinish, which is invoked from a().
 */
public abstract class FFmpegCommandHandler implements g
{

    private static final String LOG_TAG = "ExecuteFFmpegBinary";
    private final String[] command;

    protected FFmpegCommandHandler(String[] command)
    {
        super();
        this.command = command;
    }

    @Override
    public void a(String message)
    {
        Logger.log(LOG_TAG, "progress : " + message);
    }

    @Override
    public void a()
    {
        handleFinish();
    }

    @Override
    public void b(String message)
    {
        Logger.log(LOG_TAG, "FAILED with output : " + message);
    }

    public abstract void handleFinish();

    @Override
    public void c(String message)
    {
        Logger.log(LOG_TAG, "SUCCESS with output : " + message);
    }

    @Override
    public void o()
    {
        // Arrays.toString prints "[arg1, arg2, ...]", so each argument appears separately in the
        // log.
        String commandString = Arrays.toString(command);
        Logger.log(LOG_TAG, "Started command : FFmpeg " + commandString);
    }
}
