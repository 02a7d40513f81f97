/*
 * Stand-in for a CameraX view internal surface provider holder (not part of CameraX's public API).
 */
package androidx.camera.view;

import androidx.camera.core.Preview;

public class d_2 {

    public static final class Holder {
        public Preview.SurfaceProvider m;
    }

    public final Holder a = new Holder();
}
