/*
 * Stand-in for an obfuscated library critical section (not served).
 */
package s4;

public interface j_2 {
    Object execute();
}
