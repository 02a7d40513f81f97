/*
 * Stand-in for p4.i2_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package p4;

public class i2_2 {
}
