/*
 * Stand-in for com.google.android.exoplayer2.drm.DefaultDrmSessionManager, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.android.exoplayer2.drm;

public class DefaultDrmSessionManager {
    public final java.util.Set<c_2> m = new java.util.HashSet<>();

    public static class c_2 {
        public Object a;
        public DefaultDrmSession b;
        public boolean c;
        public DefaultDrmSessionManager this$0;
    }
}
