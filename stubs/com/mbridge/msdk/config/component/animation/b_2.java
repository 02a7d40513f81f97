/*
 * Stand-in for a Mintegral (mbridge) SDK internal animation helper (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.animation;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 {

    public static void b(GradientDrawable drawable, ValueAnimator animator) {
    }

    public static void e(TextView view, ValueAnimator animator) {
    }

    public static void d(ImageView view, ValueAnimator animator) {
    }
}
