/*
 * Stand-in for com.google.android.exoplayer2.audio.DefaultAudioSink, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.android.exoplayer2.audio;

public class DefaultAudioSink {
    public static final Object e0 = new Object();

    public static int g0;

    public static java.util.concurrent.ExecutorService f0;
}
