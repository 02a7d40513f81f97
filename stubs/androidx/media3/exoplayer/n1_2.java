/*
 * Stand-in for media3's internal media period info (not part of media3's public API).
 */
package androidx.media3.exoplayer;

public class n1_2 {
}
