/*
 * Stand-in for the libVLC library (org.videolan.libvlc), written for this project: it plays
 * nothing. It keeps the state the app asks for: the media set, playing, paused or stopped, the
 * time, the volume (100 at first), aspect ratio, scale and the chosen audio and subtitle track
 * (audio: the media's first track, subtitles: none, until set). Tracks and length come from the
 * media's URI (see Media).
 *
 * Time runs from the real clock (System.nanoTime) while playing, from 0 at play() or from the value
 * given to setTime(); it stands still while paused, is 0 when stopped, and never passes a non-zero
 * length. The position is time / length, or 0 when the length is 0.
 *
 * play() posts the listener's events to a Handler on the main looper: for a media that can be
 * opened, Buffering 0, Buffering 100, Playing and, if views are attached, Vout (the attached
 * layout listener then gets onNewVideoLayout with the window size as the video size); for one that
 * cannot, EncounteredError. play() after pause() posts Playing only. stop(), setMedia() and
 * release() drop events not yet delivered; release() also drops the listener.
 *
 * Since it shows no picture, it prints one line to standard output for each change a viewer would
 * see: "libVLC stand-in: play <URI>" when a media starts (or resumes) playing, "pause", "stop"
 * (only when it was playing or paused), "seek <ms>", "audio track <id>" and "subtitle track <id>".
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MediaPlayer {

	// Player states as libVLC numbers them.
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_STOPPED = 5;
	private static final int STATE_ERROR = 7;

	public static class Event {
		public static final int Buffering = 0x103;
		public static final int Playing = 0x104;
		public static final int EncounteredError = 0x10a;
		public static final int TimeChanged = 0x10b;
		public static final int PositionChanged = 0x10c;
		public static final int Vout = 0x112;

		public final int type;
		private final float buffering;

		Event(int type, float buffering) {
			this.type = type;
			this.buffering = buffering;
		}

		public float getBuffering() {
			return buffering;
		}
	}

	public interface EventListener {
		void onEvent(Event event);
	}

	public static class TrackDescription {
		public final int id;
		public final String name;

		TrackDescription(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Vout vout = new Vout();
	private EventListener listener;
	private Media media;
	private int state = STATE_STOPPED;
	private long timeBase;
	private long startedAt;
	private int volume = 100;
	private String aspectRatio;
	private float scale;
	private int audioTrack = -1;
	private int spuTrack = -1;

	public MediaPlayer(LibVLC libVLC) {
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public IVLCVout getVLCVout() {
		return vout;
	}

	public void setMedia(Media media) {
		stop();
		this.media = media;
		audioTrack = media != null && media.audioTracks.length > 1 ? media.audioTracks[1].id : -1;
		spuTrack = -1;
	}

	public void play() {
		if (state == STATE_PLAYING) {
			return;
		}
		if (state == STATE_PAUSED) {
			show("play " + media.uri);
			state = STATE_PLAYING;
			startedAt = (System.nanoTime() / 1000000);
			post(new Event(Event.Playing, 0));
			return;
		}
		if (media == null || !media.openable) {
			state = STATE_ERROR;
			post(new Event(Event.EncounteredError, 0));
			return;
		}
		show("play " + media.uri);
		state = STATE_PLAYING;
		timeBase = 0;
		startedAt = (System.nanoTime() / 1000000);
		post(new Event(Event.Buffering, 0));
		post(new Event(Event.Buffering, 100));
		post(new Event(Event.Playing, 0));
		if (vout.layoutListener != null) {
			post(new Event(Event.Vout, 0));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (vout.layoutListener != null) {
						vout.layoutListener.onNewVideoLayout(vout, vout.width, vout.height, vout.width, vout.height, 1, 1);
					}
				}
			});
		}
	}

	public void pause() {
		if (state == STATE_PLAYING) {
			timeBase = getTime();
			state = STATE_PAUSED;
			show("pause");
		}
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		if (state == STATE_PLAYING || state == STATE_PAUSED) {
			show("stop");
		}
		state = STATE_STOPPED;
		timeBase = 0;
	}

	public void release() {
		stop();
		listener = null;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public int getPlayerState() {
		return state;
	}

	public long getTime() {
		long time = state == STATE_PLAYING ? timeBase + (System.nanoTime() / 1000000) - startedAt
				: state == STATE_PAUSED ? timeBase : 0;
		long length = getLength();
		return length > 0 && time > length ? length : time;
	}

	public void setTime(long time) {
		show("seek " + time);
		timeBase = time;
		startedAt = (System.nanoTime() / 1000000);
	}

	public long getLength() {
		return media != null ? media.length : 0;
	}

	public float getPosition() {
		long length = getLength();
		return length > 0 ? (float) getTime() / length : 0;
	}

	public int getVolume() {
		return volume;
	}

	public int setVolume(int volume) {
		this.volume = volume;
		return 0;
	}

	public void setAspectRatio(String aspect) {
		aspectRatio = aspect;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public TrackDescription[] getAudioTracks() {
		return media != null ? media.audioTracks : new TrackDescription[0];
	}

	public int getAudioTracksCount() {
		return getAudioTracks().length;
	}

	public int getAudioTrack() {
		return audioTrack;
	}

	public boolean setAudioTrack(int index) {
		if (!hasTrack(getAudioTracks(), index)) {
			return false;
		}
		audioTrack = index;
		show("audio track " + index);
		return true;
	}

	public TrackDescription[] getSpuTracks() {
		return media != null ? media.spuTracks : new TrackDescription[0];
	}

	public int getSpuTracksCount() {
		return getSpuTracks().length;
	}

	public int getSpuTrack() {
		return spuTrack;
	}

	public boolean setSpuTrack(int index) {
		if (!hasTrack(getSpuTracks(), index)) {
			return false;
		}
		spuTrack = index;
		show("subtitle track " + index);
		return true;
	}

	private static boolean hasTrack(TrackDescription[] tracks, int id) {
		for (TrackDescription track : tracks) {
			if (track.id == id) {
				return true;
			}
		}
		return false;
	}

	private static void show(String change) {
		System.out.println("libVLC stand-in: " + change);
	}

	private void post(final Event event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onEvent(event);
				}
			}
		});
	}

	/** The video output: remembers its views' state and window size, shows nothing. */
	private static class Vout implements IVLCVout {
		IVLCVout.OnNewVideoLayoutListener layoutListener;
		int width;
		int height;

		@Override
		public void setVideoView(SurfaceView videoSurfaceView) {
		}

		@Override
		public void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
		}

		@Override
		public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
		}

		@Override
		public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
			layoutListener = onNewVideoLayoutListener;
		}

		@Override
		public void detachViews() {
			layoutListener = null;
		}

		@Override
		public void setWindowSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
