/*
 * Stand-in for the transport runtime's internal event store config (private in the datatransport runtime): c is the load limit.
 */
package de;

public class a_2 {
    public final int c;

    public a_2(int c) {
        this.c = c;
    }
}
