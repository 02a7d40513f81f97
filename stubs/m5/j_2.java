/*
 * Stand-in for m5.j_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package m5;

public class j_2 {
    public androidx.media3.common.Format e;
}
