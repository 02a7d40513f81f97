/*
 * Stand-in for an obfuscated library marker interface (not served).
 */
package k2;

public interface h_2 {
    Object execute();
}
