/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Player (ExoPlayer 2 is not in the build):
 * only the listener callbacks the app's merged dispatchers forward.
 */
package com.google.android.exoplayer2;

public interface Player {
    interface Listener {
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onAudioSessionIdChanged(int audioSessionId) {
        }
    }
}
