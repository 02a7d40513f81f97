/*
 * Stand-in for a CameraX view internal pinch-to-zoom detector (not part of CameraX's public API).
 */
package b1;

public class a_2 {
    public static final class b_2 {
        public final float scale;

        public b_2(float scale) {
            this.scale = scale;
        }
    }
}
