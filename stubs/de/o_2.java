/*
 * Stand-in for the transport runtime's internal event metadata entry (private in the datatransport runtime).
 */
package de;

public class o_2 {
    public final String a;
    public final String b;

    public o_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
