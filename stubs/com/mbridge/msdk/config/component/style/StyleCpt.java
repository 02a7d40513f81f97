/*
 * Stand-in for a Mintegral (mbridge) SDK style component (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.style;

import android.view.View;

public class StyleCpt {

    public static void f(StyleCpt component, View view) {
    }

    public static void g(StyleCpt self) {
    }
}
