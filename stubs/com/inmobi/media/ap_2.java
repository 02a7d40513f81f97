/*
 * Stand-in for com.inmobi.media.ap_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.media.MediaPlayer;

public class ap_2 {
    public static void a(Y9 player, MediaPlayer mediaPlayer, int percent) {
    }
}
