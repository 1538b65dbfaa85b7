/*
 * Wraps a LibVLC engine and one MediaPlayer to play a stream into a SurfaceView, and exposes
 * playback, audio track and subtitle controls. VPInitPlayer must run first, since it creates the
 * engine and player that most other methods use without a null check; VPPlayStart then attaches
 * views and sets the media, and VPPlayonly starts playback. An inner listener reacts to player
 * events, writes status into StalkerState and fills the track arrays once buffering reaches 100.
 * The static ivlcVout and isWinSizeReady are shared by every instance. VPExit or VPBackToService
 * release the native resources.
 */
package com.velvolin.ssstalker.live.activity;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcPlayer {

	private String TAG = "l1034l"+"0110011";
	private LibVLC libvlc = null;
	private MediaPlayer mediaPlayer = null;
	private Media media;
	private Context cVideorContext;

	public int subAudio_total() {
		return this.mediaPlayer.getAudioTracksCount();
	}

	public int subAudio_getAudioTrack() {
		return this.mediaPlayer.getAudioTrack();
	}

	/**
	 * idx is a position in the array captured on full buffering, so before that event the array is
	 * null and this throws; the value returned is that track's id, which need not equal its
	 * position.
	 */
	public int SubAudioTrack_id(int idx) {

		return this.trackAudioInfo[idx].id;
	}

	public String SubAudio_language(int idx) {

		return this.trackAudioInfo[idx].name;
	}

	/**
	 * Passes idx straight to VLC's setAudioTrack, which selects by track id, so the argument
	 * should be a value from SubAudioTrack_id rather than a list position.
	 */
	public void SubAudio_openidx(int idx) {
		this.mediaPlayer.setAudioTrack(idx);
	}
	public int subAudio_cur() {
		return this.mediaPlayer.getAudioTrack();
	}


	public int subtitle_total() {
		return this.mediaPlayer.getSpuTracksCount();
	}

	public void Subtitle_openidx(int idx) {
		this.mediaPlayer.setSpuTrack(idx);
	}

	public String Subtitle_language(int idx) {
		return this.trackSubtitleInfo[idx].name;
	}

	public int Subtitle_id(int idx) {
		return this.trackSubtitleInfo[idx].id;
	}

	public int subtitle_cur() {
		return this.mediaPlayer.getSpuTrack();
	}

	/**
	 * Snapshots of the subtitle and audio track lists, filled only when the Buffering event
	 * reaches 100 percent; null until then.
	 */
	private MediaPlayer.TrackDescription[] trackSubtitleInfo = null;
	private MediaPlayer.TrackDescription[] trackAudioInfo = null;

	public int getPlayerState() {
		return this.mediaPlayer.getPlayerState();
	}

	public void VPSetVideoContext(Context cSetVideorContext) {
		cVideorContext = cSetVideorContext;
	}
	/**
	 * Acts only when a player exists; views are detached before the engine is released.
	 */
	public void VPExit() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			if (ivlcVout != null) {
				ivlcVout.detachViews();
			}
			libvlc.release();
			libvlc = null;
			ivlcVout = null;
		}
	}
	/**
	 * Needs VPInitPlayer first; rebinds the video view and the activity's subtitle surface if it
	 * has one, then loads uri as new media without starting playback.
	 */
	public void VPPlayStart(SurfaceView cSurface,Uri uri)
	{
		ivlcVout = mediaPlayer.getVLCVout();
		ivlcVout.setVideoView(cSurface);
		if (LivePlayerActivity.mSubtitlesSurface != null) {
			ivlcVout.setSubtitlesView(LivePlayerActivity.mSubtitlesSurface);
		}
		media = new Media(libvlc, uri);
		mediaPlayer.setMedia(media);
	}
	public void VPPlayonly()
	{
		mediaPlayer.play();
	}

	public boolean VPisPlaying()
	{
		return mediaPlayer.isPlaying();
	}
 public float VPgetPosition()
 {
	 return mediaPlayer.getPosition();
}

	 public long VPgetLength()
	 {
		return mediaPlayer.getLength();
	}

	public long VPgetTime()
	{
		return mediaPlayer.getTime();
	}

	public boolean VPisNotNull()
	{
		if (mediaPlayer != null) return true;
		else return false;
	}

	public void VPstop()
	{
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	public void VPpause()
	{
		mediaPlayer.pause();
	}
	public void VPsetScale(float scale)
	{
		mediaPlayer.setScale(scale);
	}
	public void VPsetTime(long dateTime)
	{
		mediaPlayer.setTime(dateTime);
	}

	public void VPAspectRatio(String strRatio)
	{
		mediaPlayer.setAspectRatio(strRatio);
	}
	/**
	 * Same release as VPExit but also clears mediaPlayer, so VPisNotNull reports false afterwards;
	 * it needs a live player.
	 */
	public void VPBackToService()
	{
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		if (ivlcVout != null) {
			ivlcVout.detachViews();
		}
		libvlc.release();
		libvlc = null;
		ivlcVout = null;
	}
	public void VPdetachViews()
	{
		ivlcVout.detachViews();
	}
	public static boolean isWinSizeReady;
    public boolean VPisWinSizeReady ()
    {
    	return isWinSizeReady;
	}

	public static IVLCVout ivlcVout;
	/**
	 * A zero product marks the window not ready and leaves the player untouched, e.g. 1920 by 0
	 * returns early; otherwise the size goes to the video output, the aspect is set to 16:9 and
	 * scale 0 lets VLC fit the video to the window.
	 */
	public void VPsetWindowSize(int width, int height)
	{
		if (width * height == 0) {
			isWinSizeReady = false;
			return;
		}
		else isWinSizeReady = true;
		mediaPlayer.getVLCVout().setWindowSize(width, height);
		mediaPlayer.setAspectRatio("16:9");
		mediaPlayer.setScale(0);
	}

	public  void setDisplay(SurfaceHolder holder)
	{
		mediaPlayer.getVLCVout().setVideoSurface(holder.getSurface(), holder);
	}

	public void VPInitPlayer(Context context, SurfaceHolder holder, SurfaceView surface) {
		 // Evaluates to RV16, which is the value given to --android-display-chroma below.
		 String HWPIXFMT = "RV16".equals("YV12") ? "" : "RV16";

	    // Both values are in milliseconds, so VLC buffers 1.5 seconds of network input before
	    // playing.
	    int nLibVlcNetworkCaching = 1500;
		int nMuxCachingInms = 1500;

		ArrayList<String> options = new ArrayList<String>();
		options.add("--audio-time-stretch");
		options.add("--avcodec-skiploopfilter=" + 0);
			options.add("--ffmpeg-skiploopfilter=" + 0);
			options.add("--ffmpeg-hw");

		// Options taking a separate value are added as two entries, the flag and then its value.
		options.add("--avcodec-skip-frame");
		options.add("0");

		options.add("--avcodec-skip-idct");
		options.add("0");


  		options.add("--network-caching=" + nLibVlcNetworkCaching);
		options.add("--android-display-chroma");
		options.add(HWPIXFMT);

		options.add("--audio-resampler");
		options.add("--sout-mux-caching=" + nMuxCachingInms);
		options.add("--codec=mediacodec,iomx,all");
		options.add("--freetype-background-opacity=0");

		options.add("--vout=android_display,none");
		options.add("-vvv");


		// The engine is built from these options; a changed option only applies after the next
		// VPInitPlayer.
		libvlc = new LibVLC(context, options);
		mediaPlayer = new MediaPlayer(libvlc);
		ivlcVout = mediaPlayer.getVLCVout();
		ivlcVout.setVideoView(surface);
		mediaPlayer.setEventListener(new PlayerEventListener());
	}
		class PlayerEventListener implements MediaPlayer.EventListener {

		PlayerEventListener() {
		}

		@Override
		public void onEvent(MediaPlayer.Event event) {
			// Frequent time, position and buffering events are skipped, so the shared message
			// string collects only the other event types, appended as hex codes.
			if(event.type != MediaPlayer.Event.TimeChanged && event.type != MediaPlayer.Event.PositionChanged && event.type != MediaPlayer.Event.Buffering) {
				StalkerState.stalkerCheckData.strMsgV += " 0x" + Integer.toHexString(event.type);
			}
			switch(event.type) {
				case MediaPlayer.Event.Buffering:
					// Stay muted while buffering, restore the volume once fully buffered
					if (event.getBuffering() >= 100.0f){
						// Full buffering marks the window ready, sets the shared status to 2 and
						// captures the track lists, which the Subtitle and SubAudio getters index
						// into.
						isWinSizeReady = true;
						StalkerState.iStalkerPlayerStatus=2;
						trackSubtitleInfo = mediaPlayer.getSpuTracks();
						trackAudioInfo = mediaPlayer.getAudioTracks();
						if (mediaPlayer.getVolume()==0){
							mediaPlayer.setVolume(100);
						}
					}
					else {
						if (mediaPlayer.getVolume()>0) {
							mediaPlayer.setVolume(0);
						}
					}
					break;

				// On error the player stops and its views detach; nothing here restarts it.
				case MediaPlayer.Event.EncounteredError:
					mediaPlayer.stop();
					mediaPlayer.getVLCVout().detachViews();
					break;
				// Status 3 marks playback as started, following the 2 set on full buffering.
				case MediaPlayer.Event.Playing:
					isWinSizeReady = true;
					StalkerState.iStalkerPlayerStatus=3;
					break;
				case MediaPlayer.Event.Vout:
					isWinSizeReady = true;
					break;
				default:
					break;
			}
		}
	};


}
