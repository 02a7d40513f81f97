/*
 * Stand-in for an obfuscated library function (not served).
 */
package m3;

public interface e_2 {
    Object apply(Object input);
}
