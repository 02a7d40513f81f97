/*
 * Stand-in for CameraX's ProcessCameraProvider state (private in camera-lifecycle): e is its camera repository.
 */
package androidx.camera.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ProcessCameraProviderCompat {

    public static final class Key {
        public final String b;

        public Key(String b) {
            this.b = b;
        }
    }

    public static final class Repository {
        public final Object a = new Object();
        public final Map<Key, Object> c = new HashMap<>();

        /** Drops the camera of the id. */
        public void l(String cameraId) {
            c.keySet().removeIf(key -> key.b.equals(cameraId));
        }
    }

    public final Repository e = new Repository();

    public void unbindAll() {
    }
}
