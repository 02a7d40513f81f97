/*
 * Stand-in for ie.s_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package ie;

public class s_2 {
    public com.google.android.exoplayer2.e0_2 b;
}
