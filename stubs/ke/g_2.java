/*
 * Stand-in for ke.g_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package ke;

public class g_2 {
    public int windowIndex;

    public Object mediaPeriodId;
}
