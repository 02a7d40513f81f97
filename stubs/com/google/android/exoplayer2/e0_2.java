/*
 * Stand-in for com.google.android.exoplayer2.e0_2, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.google.android.exoplayer2;

public class e0_2 {
    public void onAudioDecoderReleased(String decoderName) {
    }
}
