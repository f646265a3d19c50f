// Stand-in for the FFmpeg Android wrapper: runs the same arguments with this machine's ffmpeg (or -Dffmpeg.binary).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private Process process;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static List<String> command(String... args) {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("ffmpeg.binary", "ffmpeg"));
        command.addAll(Arrays.asList(args));
        return command;
    }

    /**
     * Unlike the Android wrapper, which throws FFmpegNotSupportedException on an unsupported
     * device, this never throws: a binary that is missing, or whose -version exits non-zero, is
     * reported through onFailure posted to the main looper.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean runs;
        try {
            Process version = new ProcessBuilder(command("-version")).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            version.getOutputStream().close();
            runs = version.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        final boolean loaded = runs;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    public synchronized void execute(String[] args, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (process != null && process.isAlive()) {
            throw new FFmpegCommandAlreadyRunningException();
        }
        handler.onStart();
        try {
            process = new ProcessBuilder(command(args)).redirectErrorStream(true).start();
            process.getOutputStream().close();
        } catch (IOException e) {
            post(handler, false, e.toString());
            return;
        }
        final Process running = process;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(running.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = running.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                }
                post(handler, success, output.toString());
            }
        }).start();
    }

    private void post(final ExecuteBinaryResponseHandler handler, final boolean success, final String output) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handler.onSuccess(output);
                } else {
                    handler.onFailure(output);
                }
                handler.onFinish();
            }
        });
    }
}
