/*
 * Stand-in for an ExoPlayer 2 UI internal view (not served; ExoPlayer 2 UI is not on the build's class path). It redraws its animated area.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class a_2 extends View {

    public float I;
    public final Rect a = new Rect();

    public a_2(Context context) {
        super(context);
    }
}
