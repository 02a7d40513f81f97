/*
 * Stand-in for i0.c1_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package i0;

public class c1_2 {
}
