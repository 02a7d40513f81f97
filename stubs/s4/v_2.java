/*
 * Stand-in for a camera characteristics provider as CameraX's obfuscated internals name it (not served).
 */
package s4;

import android.hardware.camera2.CameraCharacteristics;

public interface v_2 {

    Object get(CameraCharacteristics.Key<?> key);
}
