/*
 * Stand-in for m5.y_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package m5;

public class y_2 {
    public b0_2 b;
}
