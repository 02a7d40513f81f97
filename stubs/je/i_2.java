/*
 * Stand-in for je.i_2, an internal class of a library (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package je;

public class i_2 {
}
