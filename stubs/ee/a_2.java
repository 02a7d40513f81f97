/*
 * Stand-in for an obfuscated library consumer (not served).
 */
package ee;

public interface a_2<T> {
    default void accept(T t) {
    }

    default void run(T t) {
    }
}
