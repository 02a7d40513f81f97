/*
 * Stand-in for the transport runtime's internal uploader (its members are private in the datatransport runtime): c and i are its event stores.
 */
package ce;

public class h_2 {
    public final Object c = new de.p_2();
    public final Object i = new de.p_2();
}
