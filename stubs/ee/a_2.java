/*
 * Stand-in for an obfuscated library consumer (not served).
 */
package ee;

public interface a_2<T> {
    void accept(T t);
}
