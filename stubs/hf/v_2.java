/*
 * Stand-in for hf.v_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package hf;

public class v_2 {
}
