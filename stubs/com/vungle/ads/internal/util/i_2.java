/*
 * Stand-in for com.vungle.ads.internal.util.i_2, an internal class of the Vungle SDK (the SDK is not
 * served by Maven Central). It does no SDK work.
 */
package com.vungle.ads.internal.util;

import android.graphics.Bitmap;

public class i_2 {
    public static void a(j_2 self, Bitmap bitmap, int result) {
    }
}
