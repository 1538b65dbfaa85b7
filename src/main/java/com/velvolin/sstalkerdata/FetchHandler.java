/*
 * Receives messages that UrlFetcher sends with its status code. The no-argument Handler
 * constructor binds the handler to the Looper of the thread that creates it. The branch for what 0
 * takes no action.
 */
package com.velvolin.sstalkerdata;

import android.os.Handler;
import android.os.Message;

class FetchHandler extends Handler {
    final UrlFetcher owner;

    FetchHandler(UrlFetcher owner){
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:

                break;
        }
    }
}
