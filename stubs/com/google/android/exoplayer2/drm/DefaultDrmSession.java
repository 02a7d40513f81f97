/*
 * Stand-in for com.google.android.exoplayer2.drm.DefaultDrmSession, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.android.exoplayer2.drm;

public class DefaultDrmSession {
    public void release(Object eventDispatcher) {
    }
}
