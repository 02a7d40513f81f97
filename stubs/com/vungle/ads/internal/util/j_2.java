/*
 * Stand-in for the Vungle SDK's internal screenshot callback com.vungle.ads.internal.util.j_2 (the
 * Vungle SDK is not served by Maven Central). It hands the bitmap on only when the copy succeeded.
 */
package com.vungle.ads.internal.util;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.jvm.functions.Function1;

public class j_2 {
    public static void a(Function1<Object, Object> callback, Bitmap bitmap, int result) {
        callback.invoke(result == PixelCopy.SUCCESS ? bitmap : null);
    }
}
