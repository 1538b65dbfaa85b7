package com.velvolin.stalkerdata;

import android.os.Handler;

/**
 * This class makes its own StalkerNetwork, and startLoading only calls login on it. Its
 * handler binds to the constructing thread's Looper.
 */
public class StalkerManager {
	private static final int spareState = 0;
	public static String placeholderTitle = "sss33";
	public static String defaultLabel = "sss";
	private static int spareCount = 0;

	private Handler messageHandler = new ManagerHandler(this);

	private StalkerNetwork loader = new StalkerNetwork();
	public void startLoading(){
		loader.login();
	}
	public String getDefaultLabel() {
		return defaultLabel;
	}
}
