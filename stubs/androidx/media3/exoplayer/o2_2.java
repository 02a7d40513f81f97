/*
 * Stand-in for a media3 internal (not part of media3's public API).
 */
package androidx.media3.exoplayer;

public class o2_2 {
    public void b() {
    }
}
