/*
 * Stand-in for a Compose ripple internal (Compose is not on the build's class path).
 */
package androidx.compose.material.ripple;

public class h_2 {
    public static void a(h_2 ripple) {
    }
}
