package com.velvolin.stalkerdata;

import android.os.Handler;
import android.os.Message;

/**
 * This uses the no-argument Handler constructor, which binds to the constructing thread's Looper.
 * StalkerPortal must therefore be created on a Looper thread.
 */
class PortalHandler extends Handler {
	final StalkerPortal owner;
	
    PortalHandler(StalkerPortal portal) {
        owner = portal;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) { 
            default:
            	
        }
    }
}
