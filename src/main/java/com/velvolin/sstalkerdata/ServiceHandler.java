/*
 * Android Handler holding one StalkerService; handleMessage has only a default branch, so every
 * message it receives is dropped.
 */
package com.velvolin.sstalkerdata;

import android.os.Handler;
import android.os.Message;

/**
 * 对应 {@link StalkerService} 的内部Handler
 */
class ServiceHandler extends Handler {
    final StalkerService service;

    ServiceHandler(StalkerService service) {
        this.service = service;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }
}
