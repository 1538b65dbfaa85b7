package com.velvolin.ssstalker.live.activity;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The one player the screen drives. BasePlayerTypeSet picks the backend, BasePlayerCreate builds
 * it (a VlcPlayer or a VideoPlayerManager), and each VP call is passed on to it. A call the chosen
 * backend has no counterpart for does nothing and returns 0 (or "" for a language), and so does
 * every call when the type is neither PlayerType_VLC nor PlayerType_AML.
 */
public class MediaPlayerWrapper {

    /**
     * The screen sets the type to the saved Stalker_PlayerIndex plus 1, so index 0 (the default)
     * is VLC and index 1 is AML.
     */
    public static final int PlayerType_VLC = 1;
    public static final int PlayerType_AML = 2;

    private int playerType = 0;
    private VlcPlayer vlcPlayer = null;
    private VideoPlayerManager videoPlayerManager = null;

    public MediaPlayerWrapper() {
    }

    public void BasePlayerTypeSet(int type) {
        playerType = type;
    }

    public int BasePlayerTypeGet() {
        return playerType;
    }

    /**
     * Builds the backend of the type set before; VPInitPlayer must follow before playback.
     */
    public void BasePlayerCreate(Context context) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer = new VlcPlayer();
            vlcPlayer.VPSetVideoContext(context);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager = new VideoPlayerManager();
            videoPlayerManager.VPSetVideoContext(context);
        }
    }

    public void VPInitPlayer(Context context, SurfaceHolder holder, SurfaceView surface) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPInitPlayer(context, holder, surface);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPInitPlayer(context, holder, surface);
        }
    }

    public void VPPlayStart(SurfaceView surface, Uri uri) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPPlayStart(surface, uri);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPPlayStart(surface, uri);
        }
    }

    public void VPPlayonly() {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPPlayonly();
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPPlayonly();
        }
    }

    public boolean VPisNotNull() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.VPisNotNull();
        } else if (playerType == PlayerType_AML) {
            return videoPlayerManager.VPisNotNull();
        }
        return false;
    }

    public boolean VPisPlaying() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.VPisPlaying();
        } else if (playerType == PlayerType_AML) {
            return videoPlayerManager.VPisPlaying();
        }
        return false;
    }

    public void VPstop() {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPstop();
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPstop();
        }
    }

    public void VPpause() {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPpause();
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPpause();
        }
    }

    public void VPBackToService() {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPBackToService();
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPBackToService();
        }
    }

    public void VPdetachViews() {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPdetachViews();
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPdetachViews();
        }
    }

    /**
     * The position in milliseconds, narrowed to int.
     */
    public int VPgetCurrentPosition() {
        if (playerType == PlayerType_VLC) {
            return (int) vlcPlayer.VPgetTime();
        } else if (playerType == PlayerType_AML) {
            return (int) videoPlayerManager.VPgetTime();
        }
        return 0;
    }

    public void VPsetTime(long time) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPsetTime(time);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPsetTime(time);
        }
    }

    /**
     * The length in milliseconds, narrowed to int.
     */
    public int VPgetDuration() {
        if (playerType == PlayerType_VLC) {
            return (int) vlcPlayer.VPgetLength();
        } else if (playerType == PlayerType_AML) {
            return videoPlayerManager.VPgetLength();
        }
        return 0;
    }

    /**
     * Only the AML backend reports the video size; VLC gives 0.
     */
    public int VPgetVideoHeight() {
        if (playerType == PlayerType_AML) {
            return videoPlayerManager.VPgetVideoHeight();
        }
        return 0;
    }

    public int VPgetVideoWidth() {
        if (playerType == PlayerType_AML) {
            return videoPlayerManager.VPgetVideoWidth();
        }
        return 0;
    }

    /**
     * VLC takes the window size; the AML backend only marks its window ready.
     */
    public void VPsetWindowSize(int width, int height) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.VPsetWindowSize(width, height);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.VPsetWindowSize();
        }
    }

    /**
     * Audio tracks are read from VLC only; the AML backend reports none.
     */
    public int VPGetsubAudio_num() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.subAudio_total();
        }
        return 0;
    }

    public int VPGetsubAudio_cur() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.subAudio_cur();
        }
        return 0;
    }

    public int VPSubAudio_id(int idx) {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.SubAudioTrack_id(idx);
        }
        return 0;
    }

    public String VPSubAudio_Language(int idx) {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.SubAudio_language(idx);
        }
        return "";
    }

    public void VPSubAudio_Openidx(int idx) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.SubAudio_openidx(idx);
        }
    }

    public int VPGetsubtitle_num() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.subtitle_total();
        } else if (playerType == PlayerType_AML) {
            return videoPlayerManager.subtitle_total();
        }
        return 0;
    }

    public int VPGetsubtitle_cur() {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.subtitle_cur();
        }
        return 0;
    }

    public int VPSubtitle_id(int idx) {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.Subtitle_id(idx);
        }
        return 0;
    }

    public String VPSubtitle_Language(int idx) {
        if (playerType == PlayerType_VLC) {
            return vlcPlayer.Subtitle_language(idx);
        } else if (playerType == PlayerType_AML) {
            return videoPlayerManager.Subtitle_language(idx);
        }
        return "";
    }

    public void VPSubtitle_Openidx(int idx) {
        if (playerType == PlayerType_VLC) {
            vlcPlayer.Subtitle_openidx(idx);
        } else if (playerType == PlayerType_AML) {
            videoPlayerManager.Subtitle_openidx(idx);
        }
    }

    /**
     * Hiding, showing and styling subtitles are AML calls; VLC draws them on its own surface.
     */
    public void VPSubtitle_Hide() {
        if (playerType == PlayerType_AML) {
            videoPlayerManager.Subtitle_hide();
        }
    }

    public void VPSubtitle_Show() {
        if (playerType == PlayerType_AML) {
            videoPlayerManager.Subtitle_show();
        }
    }

    public void VPSetSubtitleView() {
        if (playerType == PlayerType_AML) {
            videoPlayerManager.setSubtitleView();
        }
    }
}
