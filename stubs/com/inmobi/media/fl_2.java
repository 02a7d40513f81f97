/*
 * Stand-in for com.inmobi.media.fl_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.widget.ImageView;

public class fl_2 {
    public static void a(il_2 loader, ImageView view, kotlin.Pair<?, ?> images) {
    }
}
