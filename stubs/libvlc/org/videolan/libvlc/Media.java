/*
 * Stand-in for the libVLC library (org.videolan.libvlc), written for this project: it plays
 * nothing and opens nothing. A media is only its URI, read once here:
 * - it can be opened when its scheme is one of http, https, rtsp, rtmp, rtp, udp, mms or file and
 *   the URI is hierarchical ("scheme://..." or "file:/..."); anything else (no scheme, an unknown
 *   scheme such as the "ffmpeg http://..." of an unresolved command, an opaque URI, null) makes
 *   play() end in an EncounteredError event;
 * - its tracks come from query parameters of the URI: "audio" and "sub", each a comma-separated list
 *   of names, e.g. "http://host/ch1?audio=eng,fra&sub=eng". Track i of a list gets id i and the
 *   name as written. As libVLC does, a non-empty list is preceded by a "Disable" entry with id -1;
 *   no parameter (or an empty one) gives no tracks;
 * - its length in milliseconds is the query parameter "length" (digits only), otherwise 0 (live).
 * The URI is kept as written, for the line the player prints when it starts playing.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.Arrays;

public class Media {

	final boolean openable;
	final MediaPlayer.TrackDescription[] audioTracks;
	final MediaPlayer.TrackDescription[] spuTracks;
	final long length;
	final String uri;

	public Media(LibVLC libVLC, Uri uri) {
		this.uri = String.valueOf(uri);
		String scheme = uri == null ? null : uri.getScheme();
		openable = scheme != null && uri.isHierarchical()
				&& Arrays.asList("http", "https", "rtsp", "rtmp", "rtp", "udp", "mms", "file").contains(scheme.toLowerCase());
		audioTracks = tracks(openable ? uri.getQueryParameter("audio") : null);
		spuTracks = tracks(openable ? uri.getQueryParameter("sub") : null);
		String len = openable ? uri.getQueryParameter("length") : null;
		length = len != null && len.matches("\\d+") ? Long.parseLong(len) : 0;
	}

	private static MediaPlayer.TrackDescription[] tracks(String names) {
		if (names == null || names.length() == 0) {
			return new MediaPlayer.TrackDescription[0];
		}
		String[] list = names.split(",");
		MediaPlayer.TrackDescription[] tracks = new MediaPlayer.TrackDescription[list.length + 1];
		tracks[0] = new MediaPlayer.TrackDescription(-1, "Disable");
		for (int i = 0; i < list.length; i++) {
			tracks[i + 1] = new MediaPlayer.TrackDescription(i, list[i]);
		}
		return tracks;
	}
}
