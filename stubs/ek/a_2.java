/*
 * Stand-in for an obfuscated library event handler (not served).
 */
package ek;

public interface a_2 {
    void handle(c_2 event);
}
