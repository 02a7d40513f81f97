/*
 * Stand-in for com.vungle.ads.internal.ui.view.d_2, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.vungle.ads.internal.ui.view;

import android.media.MediaPlayer;

public class d_2 {
    public static void b(d_2 self, MediaPlayer mediaPlayer) {
    }

    public static boolean b(d_2 view, MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}
