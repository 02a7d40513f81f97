/*
 * Stand-in for the transport runtime's internal store function (private in the datatransport runtime).
 */
package de;

public interface n_2<T, U> {
    U apply(T input);
}
