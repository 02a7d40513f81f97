/*
 * Stand-in for androidx.media3.exoplayer.j_2, an internal class of media3 (this obfuscated name is not in the served media3).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package androidx.media3.exoplayer;

public class j_2 {
}
