/*
 * Stand-in for com.google.android.exoplayer2.p2_2, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.android.exoplayer2;

public class p2_2 {
    public void b() {
    }
}
