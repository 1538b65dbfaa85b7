/*
 * Public start, resume, pause and stop calls all go to updateState. Every getter calls checkState,
 * then returns StalkerStrings.statusValue. All four private state hooks have empty bodies, so the
 * four getters return the same shared string, "sss4" unless something reassigns it.
 */
package com.velvolin.sstalkerdata;

import android.os.Handler;

public class StalkerController {
    public static String defaultStatus = "sss";
    public static String defaultMessage = "sss";

    // 状态常量
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DONE = 2;

    private static int pageIndex;
    private static int cateIndex;

    private Handler handler;

    public StalkerController() {
        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none.
        this.handler = new ControllerHandler(this);
    }

    public void startPolling() {
        updateState();
    }

    public void resumePolling() {
        updateState();
    }

    public void pausePolling() {
        updateState();
    }

    public String getStatusMessage() {
        checkState();
        return StalkerStrings.statusValue;
    }

    public String getErrorMessage() {
        checkState();
        return StalkerStrings.statusValue;
    }

    public String getTimeoutMessage() {
        checkState();
        return StalkerStrings.statusValue;
    }

    public void stopPolling() {
        updateState();
    }

    public String getVersionText() {
        checkState();
        return StalkerStrings.statusValue;
    }

    private void prepareState() {}
    private void checkState() {}
    private void resetState() {}
    private void updateState() {}
}
