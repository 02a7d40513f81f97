/*
 * Stand-in for com.elvovia.ad.internal.fullscreen.c_2, an internal class of the Five ad SDK (package
 * renamed to com.elvovia.ad; the SDK is not served by Maven Central). With no full-screen ad to fit,
 * the insets pass through unchanged.
 */
package com.elvovia.ad.internal.fullscreen;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class c_2 {
    public static WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
