/*
 * Stand-in for an activity library internal callback (not part of androidx.activity's public API).
 */
package androidx.activity;

public class n_2 {
    public static void a(n_2 callback) {
    }
}
