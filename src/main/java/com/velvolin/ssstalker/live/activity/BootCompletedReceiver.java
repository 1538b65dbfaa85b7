/*
 * Starts the StalkerState activity after the device finishes booting, but only when the stored
 * Stalker_DefaultIndex preference is above zero. The preference is read and logged on every
 * broadcast before the action is checked.
 */
package com.velvolin.ssstalker.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvolin.ssstalker.live.preferences.SharedPrefs;

public class BootCompletedReceiver extends BroadcastReceiver {
    public String TAG = "l1034l111110000";

    static final String ACTION = "android.intent.action.BOOT_COMPLETED";

    private int BootStartValue = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing key falls back to 0, and 0 keeps the auto-start off.
        BootStartValue = SharedPrefs.get(context, "Stalker_DefaultIndex", 0).intValue();
        Log.d(TAG, "onReceive: BootStartValue---" + BootStartValue);

        // Auto-start only when a default index has been configured
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && BootStartValue > 0) {
            Intent mIntent = new Intent(context, StalkerState.class);
            // The receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }

    }
}
