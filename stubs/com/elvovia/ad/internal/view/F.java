/*
 * Stand-in for com.elvovia.ad.internal.view.F, an internal class of the Five ad SDK (package
 * renamed to com.elvovia.ad; the SDK is not served by Maven Central). With no ad view to fit, the
 * insets pass through unchanged.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class F {
    public static WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
