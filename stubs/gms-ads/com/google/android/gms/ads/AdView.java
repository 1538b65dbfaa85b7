/*
 * Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), written for this
 * project: the real one is not served here. It serves no ads: a load ends in the listener's
 * onAdFailedToLoad (error code 3, no fill) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view a layout can hold; it draws nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No listener can be set on it here, so the failed load reaches no one. */
    public void loadAd(AdRequest adRequest) {
    }
}
