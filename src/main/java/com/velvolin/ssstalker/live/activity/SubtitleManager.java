package com.velvolin.ssstalker.live.activity;

import android.media.MediaPlayer;

import com.droidlogic.app.MediaPlayerExt;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle side of the AML player. Its tracks are the timed-text and subtitle tracks of the
 * player's track info, counted in track order, so index 0 is the first subtitle track. Drawing is
 * left to the device; this keeps the open track, the style and whether subtitles are shown.
 */
public class SubtitleManager {

    private MediaPlayerExt mediaPlayer;
    private String source;
    private int gravity;
    private int textColor;
    private int textSize;
    private int textStyle;
    private int posHeight;
    private boolean shown = false;

    public SubtitleManager(MediaPlayerExt player) {
        mediaPlayer = player;
    }

    public void setSource(String path) {
        source = path;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextStyle(int style) {
        textStyle = style;
    }

    public void setPosHeight(int height) {
        posHeight = height;
    }

    public int total() {
        return subtitleTracks().size();
    }

    /**
     * Selects subtitle track idx on the player. The player's start opens index 0 whether or not
     * the source has subtitles, so an index past the last track selects nothing.
     */
    public void openIdx(int idx) {
        List<Integer> tracks = subtitleTracks();
        if (idx < tracks.size()) {
            mediaPlayer.selectTrack(tracks.get(idx));
        }
    }

    public void start() {
        shown = true;
    }

    public void display() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    /**
     * Lets go of the player; the manager is not used again after this.
     */
    public void release() {
        shown = false;
        mediaPlayer = null;
    }

    private List<Integer> subtitleTracks() {
        List<Integer> tracks = new ArrayList<>();
        MediaPlayer.TrackInfo[] infos = mediaPlayer.getTrackInfo();
        for (int i = 0; i < infos.length; i++) {
            int type = infos[i].getTrackType();
            if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                tracks.add(i);
            }
        }
        return tracks;
    }
}
