/*
 * Stand-in for an obfuscated library predicate (not served).
 */
package l3;

public interface k_2 {
    boolean test(Object input);
}
