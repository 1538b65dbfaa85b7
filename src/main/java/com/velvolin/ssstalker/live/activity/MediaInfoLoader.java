package com.velvolin.ssstalker.live.activity;

import android.content.Context;
import android.media.MediaPlayer;

import com.droidlogic.app.MediaPlayerExt;

/**
 * Describes the subtitle tracks of the AML player's current source, in the same order as
 * SubtitleManager counts them, so subtitleInfo[i] is SubtitleManager track i.
 */
public class MediaInfoLoader {

    public MediaInfo mInfo;

    /**
     * The player and context are not needed here: the tracks come in through setDefaultData.
     */
    public MediaInfoLoader(MediaPlayerExt player, Context context) {
    }

    /**
     * Starts an empty description; setDefaultData fills it.
     */
    public void initMediaInfo() {
        mInfo = new MediaInfo();
        mInfo.subtitleInfo = new SubtitleInfo[0];
    }

    public void setDefaultData(MediaPlayer.TrackInfo[] infos) {
        int count = 0;
        for (MediaPlayer.TrackInfo info : infos) {
            if (isSubtitle(info)) {
                count++;
            }
        }
        mInfo.subtitleInfo = new SubtitleInfo[count];
        int j = 0;
        for (MediaPlayer.TrackInfo info : infos) {
            if (isSubtitle(info)) {
                mInfo.subtitleInfo[j] = new SubtitleInfo();
                mInfo.subtitleInfo[j].sub_language = info.getLanguage();
                j++;
            }
        }
    }

    private boolean isSubtitle(MediaPlayer.TrackInfo info) {
        int type = info.getTrackType();
        return type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
    }

    public static class MediaInfo {
        public SubtitleInfo[] subtitleInfo;
    }

    public static class SubtitleInfo {
        /**
         * The track's language as the player reports it, e.g. "eng", or "und" when unknown.
         */
        public String sub_language;
    }
}
