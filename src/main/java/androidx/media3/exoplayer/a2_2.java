/*
 * Receives a message code with its payload; handling may throw ExoPlaybackException.
 */
package androidx.media3.exoplayer;

public interface a2_2 {
    void handleMessage(int what, Object obj) throws ExoPlaybackException;
}
