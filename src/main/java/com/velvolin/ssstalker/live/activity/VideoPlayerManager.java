/*
 * Drives playback of one stream through a MediaPlayerExt paired with a SubtitleManager.
 * VPInitPlayer must run first, because it creates both objects and nearly every other method uses
 * them without a null check. VPPlayStart or VPPlayonly spawn a PlayMovie thread, which reads the
 * path and display holder from LivePlayerActivity's static fields and prepares synchronously. The
 * prepared callback then starts playback, opens subtitle track 0 and builds media info using the
 * context from VPSetVideoContext. VPExit and VPBackToService release the player, and
 * VPBackToService also drops the subtitle manager.
 */
package com.velvolin.ssstalker.live.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.droidlogic.app.MediaPlayerExt;

public class VideoPlayerManager {

    private String TAG = "ll1034l110110110";
    private MediaPlayerExt mediaPlayer;
    private boolean isWinSizeReady = true;
    MediaInfoLoader mMediaInfo;
    private SubtitleManager mSubtitleManager;
    private Context cVideorContext;
    private int mState = STATE_STOP;
    private int subtitleIndex;
    private final static int STATE_STOP = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_ERROR = -1;

    public VideoPlayerManager() {
        mediaPlayer = null;
        mMediaInfo = null;
        subtitleIndex = 0;
    }

    public void VPInitPlayer(Context context, SurfaceHolder holder, SurfaceView surface_view) {
        // Each call builds a fresh player and a subtitle manager bound to that player, then keeps
        // the view's screen awake while its surface is shown.
        mediaPlayer = new MediaPlayerExt();
        mSubtitleManager = new SubtitleManager(mediaPlayer);

        SurfaceHolder surfaceHolder = surface_view.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    public void VPdetachViews() {

    }

    public void VPSetVideoContext(final Context context) {
        this.cVideorContext = context;
    }

    public SubtitleManager VPSubManager() {
        return mSubtitleManager;
    }

    /**
     * Leaves mSubtitleManager in place, unlike VPBackToService. Afterwards VPisNotNull returns
     * false, and the VP accessors that use mediaPlayer throw a NullPointerException until
     * VPInitPlayer runs again.
     */
    public void VPExit() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The stream comes from LivePlayerActivity.currentPath, read when the worker thread runs, so
     * that field must be set before this call.
     */
    public void VPPlayStart(SurfaceView surfaceView, Uri uri) {
        new PlayMovie().start();
    }

    public void VPPlayonly() {
        new PlayMovie().start();
    }

    public boolean VPisPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int VPgetLength() {
        return mediaPlayer.getDuration();
    }

    public int VPgetVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int VPgetVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public long VPgetTime() {
        return mediaPlayer.getCurrentPosition();
    }

    public float VPgetPosition() {

        return 0;
    }

    public boolean VPisNotNull() {
        return mediaPlayer != null;
    }

    public void VPstop() {
        mediaPlayer.stop();
    }

    public void VPpause() {
        mediaPlayer.pause();
    }

    /**
     * The long is narrowed to int, so positions above Integer.MAX_VALUE milliseconds (about 24.8
     * days) wrap around.
     */
    public void VPsetTime(long time) {
        mediaPlayer.seekTo((int) time);
    }

    /**
     * Full teardown: the player and subtitle manager are released and nulled and the subtitle
     * index is reset, so VPInitPlayer must run again before the next playback.
     */
    public void VPBackToService() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        mSubtitleManager.release();
        mSubtitleManager = null;
        subtitleIndex = 0;
    }

    public int subtitle_total() {
        return mSubtitleManager.total();
    }

    /**
     * Applies fixed styling: centred, white, bold, text size 25, position height 10.
     */
    public void setSubtitleView() {
        mSubtitleManager.setGravity(Gravity.CENTER);
        mSubtitleManager.setTextColor(Color.WHITE);
        mSubtitleManager.setTextSize(25);
        mSubtitleManager.setTextStyle(Typeface.BOLD);
        mSubtitleManager.setPosHeight(10);
    }

    public void Subtitle_hide() {
        mSubtitleManager.hide();
    }

    public void Subtitle_show() {
        mSubtitleManager.display();
    }

    /**
     * mMediaInfo is only built in onPrepared, so this works only after a stream has been prepared
     * and only with idx inside subtitleInfo.
     */
    public String Subtitle_language(int idx) {
        return mMediaInfo.mInfo.subtitleInfo[idx].sub_language;
    }

    public void Subtitle_openidx(int idx) {
        mSubtitleManager.openIdx(idx);
    }

    /**
     * Returns quietly if the player was released; otherwise it starts playback and reopens
     * subtitle track 0 before starting subtitles.
     */
    private void start() {
        if (null == mediaPlayer) {
            return;
        } else {
            mediaPlayer.start();
            subtitleIndex = 0;
            mSubtitleManager.openIdx(subtitleIndex);
            mSubtitleManager.start();
        }
    }

    public boolean VPisWinSizeReady() {
        return isWinSizeReady;
    }

    public void VPsetWindowSize() {
        isWinSizeReady = true;
    }

    class SurfaceCallback implements android.view.SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        }

        public void surfaceCreated(SurfaceHolder surfaceholder) {
        }

        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        }
    }

    class PlayMovie extends Thread {
        public void run() {
            try {
                // Reset returns a reused player to the idle state so a new data source can be set.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(LivePlayerActivity.currentPath);
                mSubtitleManager.setSource(LivePlayerActivity.currentPath);
                mediaPlayer.setDisplay(LivePlayerActivity.surfaceHolder);
                // Registered before prepare so the prepared callback is in place when preparation
                // finishes.
                mediaPlayer.setOnPreparedListener(new PreparedListener());
                // Blocks this worker thread until preparation ends. Any exception from these steps
                // is caught and dropped, which skips the remaining steps, including the duration
                // update.
                mediaPlayer.prepare();
                LivePlayerActivity.duration = mediaPlayer.getDuration();
            } catch (Exception exception) {
            }
            super.run();
        }
    }

    private void initMediaInfo(MediaPlayer.TrackInfo infos[]) {
        // Uses cVideorContext, so VPSetVideoContext should run before playback is prepared.
        mMediaInfo = new MediaInfoLoader(mediaPlayer, cVideorContext);
        mMediaInfo.initMediaInfo();
        mMediaInfo.setDefaultData(infos);
    }

    class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {

        public void onPrepared(MediaPlayer mp) {
            // Skipped if the player was released meanwhile. Otherwise track info is taken first,
            // then playback and subtitles start, then media info is loaded from that track info.
            if (mediaPlayer != null) {
                MediaPlayer.TrackInfo infos[] = mp.getTrackInfo();
                start();
                initMediaInfo(infos);

            }
        }

    }
}
