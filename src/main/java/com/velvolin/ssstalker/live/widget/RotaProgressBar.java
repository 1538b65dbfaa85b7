package com.velvolin.ssstalker.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator of the player screen; it adds nothing to ProgressBar.
 */
public class RotaProgressBar extends ProgressBar {

    public RotaProgressBar(Context context) {
        super(context);
    }

    public RotaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
