/*
 * Stand-in for a CameraX internal config builder holder (not part of CameraX's public API).
 */
package h0;

public class f_2 {
    public static class a_2 {
        public final Object mutableConfig = new androidx.camera.core.impl.l2_2();
    }
}
