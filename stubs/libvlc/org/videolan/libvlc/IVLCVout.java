/*
 * Stand-in for the libVLC library (org.videolan.libvlc), written for this project: it plays
 * nothing. The video output only remembers whether views are attached, which layout listener
 * they were attached with and the window size it was given.
 */
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public interface IVLCVout {

	interface OnNewVideoLayoutListener {
		void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
	}

	void setVideoView(SurfaceView videoSurfaceView);

	void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder);

	void setSubtitlesView(SurfaceView subtitlesSurfaceView);

	void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

	void detachViews();

	void setWindowSize(int width, int height);
}
