/*
 * Android Handler holding a PortalChecker; the status codes that checker posts all fall into the
 * default branch and are ignored.
 */
package com.velvolin.stalkerdata;

import android.os.Handler;
import android.os.Message;

/**
 * 对应 {@link PortalChecker} 的内部Handler
 */
class CheckHandler extends Handler {
    final PortalChecker checker;

    CheckHandler(PortalChecker checker) {
        this.checker = checker;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }
}
