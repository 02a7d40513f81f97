/*
 * Stand-in for an obfuscated library listener event (not served).
 */
package f0;

public interface c_2 {
    void invoke(Object listener);
}
