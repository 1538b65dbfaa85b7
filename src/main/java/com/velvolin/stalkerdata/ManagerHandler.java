package com.velvolin.stalkerdata;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage ignores every message, and owner only keeps the StalkerManager reference.
 */
class ManagerHandler extends Handler {
    final StalkerManager owner;
	ManagerHandler(StalkerManager manager) {
        owner = manager;
    }
	public void handleMessage(Message msg) {
		
        switch (msg.what) { 
            default:
            	
        }
    }
}
