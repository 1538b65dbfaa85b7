/*
 * Android Handler tied to one StalkerController; it stores the controller, but its switch has only
 * a default branch, so every message is ignored.
 */
package com.velvolin.sstalkerdata;

import android.os.Handler;
import android.os.Message;

/**
 * 对应 {@link StalkerController} 的内部Handler
 */
class ControllerHandler extends Handler {
    final StalkerController controller;

    ControllerHandler(StalkerController controller) {
        this.controller = controller;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }
}
