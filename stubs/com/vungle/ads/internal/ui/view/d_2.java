/*
 * Stand-in for the Vungle SDK's internal video view step com.vungle.ads.internal.ui.view.d_2 (the
 * Vungle SDK is not served by Maven Central). With no ad video playing, a player error is left
 * unhandled.
 */
package com.vungle.ads.internal.ui.view;

import android.media.MediaPlayer;

public class d_2 {
    public static boolean b(d_2 view, MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    public static void b(d_2 self, MediaPlayer mediaPlayer) {
    }
}
