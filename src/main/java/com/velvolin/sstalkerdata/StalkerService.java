/*
 * Owns its own RequestDispatcher and a ServiceHandler that ignores messages. runCommands runs the
 * dispatcher's parseAndRunChain, and getStatusText returns the shared static statusText.
 */
package com.velvolin.sstalkerdata;

import android.os.Handler;

public class StalkerService {
    public static String statusText = "sss";
    public static String messageAlpha = "sss33";

    private static final int DEFAULT_DELAY = 0;
    private static int pollCount;

    private Handler handler;
    private RequestDispatcher commands;

    public StalkerService() {
        this.handler = new ServiceHandler(this);
        this.commands = new RequestDispatcher();
    }

    public void runCommands() {
        commands.parseAndRunChain();
    }

    public String getStatusText() {
        return statusText;
    }
}
