/*
 * Stand-in for the libVLC library (org.videolan.libvlc), written for this project: the real one
 * is native code for Android devices and cannot run here. It plays nothing. This class only takes
 * the options; see MediaPlayer for what the stand-in keeps and sends.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

	public LibVLC(Context context, ArrayList<String> options) {
	}

	public void release() {
	}
}
