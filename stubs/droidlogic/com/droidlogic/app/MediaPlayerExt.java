/*
 * Stand-in for the Amlogic device player com.droidlogic.app.MediaPlayerExt, written for this
 * project: the real one is part of the device's firmware and is not served. It plays nothing.
 *
 * It is an android.media.MediaPlayer so that the OnPreparedListener it calls gets it as its
 * player, and it overrides every call the app makes, keeping only state:
 * - setDataSource remembers the path; prepare() throws an IOException for a source it cannot open
 *   (no scheme, or a scheme other than http, https, rtsp, rtmp, rtp, udp, mms or file, or an
 *   opaque URI), otherwise the player is prepared and the OnPreparedListener is called on the main
 *   thread (a Handler on the main looper), as MediaPlayer does after prepare();
 * - the duration in milliseconds is the source's query parameter "length" (digits only),
 *   otherwise 0 (live);
 * - the position runs from the real clock (System.nanoTime) while started, stands still while paused,
 *   is set by seekTo and is 0 when stopped; it never passes a non-zero duration;
 * - the video size is 1280 x 720 while prepared, otherwise 0 x 0;
 * - getTrackInfo() returns no tracks (MediaPlayer.TrackInfo cannot be built outside
 *   android.media), so selectTrack has nothing to select and does nothing.
 * stop(), reset() and release() drop a prepared call not yet delivered.
 *
 * Since it shows no picture, it prints one line to standard output for each change a viewer would
 * see: "Amlogic stand-in: play <path>" when a prepared source starts (or resumes) playing, "pause",
 * "stop" (only when it was started) and "seek <ms>".
 */
package com.droidlogic.app;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Arrays;

public class MediaPlayerExt extends MediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private String path;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private int duration;
    private long timeBase;
    private long startedAt;

    public MediaPlayerExt() {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void prepare() throws IOException {
        Uri uri = path == null ? null : Uri.parse(path);
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || !uri.isHierarchical()
                || !Arrays.asList("http", "https", "rtsp", "rtmp", "rtp", "udp", "mms", "file").contains(scheme.toLowerCase())) {
            throw new IOException("Stand-in cannot open " + path);
        }
        String len = uri.getQueryParameter("length");
        duration = len != null && len.matches("\\d{1,9}") ? Integer.parseInt(len) : 0;
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayerExt.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (prepared && (!started || paused)) {
            show("play " + path);
            startedAt = (System.nanoTime() / 1000000);
            started = true;
            paused = false;
        }
    }

    @Override
    public void pause() {
        if (started && !paused) {
            timeBase = getCurrentPosition();
            paused = true;
            show("pause");
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (started) {
            show("stop");
        }
        prepared = false;
        started = false;
        paused = false;
        timeBase = 0;
    }

    @Override
    public void reset() {
        stop();
        path = null;
        duration = 0;
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
    }

    @Override
    public boolean isPlaying() {
        return started && !paused;
    }

    @Override
    public int getCurrentPosition() {
        long time = !started ? 0 : paused ? timeBase : timeBase + (System.nanoTime() / 1000000) - startedAt;
        return (int) (duration > 0 && time > duration ? duration : time);
    }

    @Override
    public void seekTo(int msec) {
        show("seek " + msec);
        timeBase = msec;
        startedAt = (System.nanoTime() / 1000000);
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return new TrackInfo[0];
    }

    @Override
    public void selectTrack(int index) {
    }

    private static void show(String change) {
        System.out.println("Amlogic stand-in: " + change);
    }
}
