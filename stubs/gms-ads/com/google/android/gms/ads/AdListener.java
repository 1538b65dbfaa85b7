/*
 * Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), written for this
 * project: the real one is not served here. It serves no ads: a load ends in the listener's
 * onAdFailedToLoad (error code 3, no fill) on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
