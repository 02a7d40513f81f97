/*
 * Stand-in for qk.f_2, an internal class of a library (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package qk;

public class f_2 {
}
