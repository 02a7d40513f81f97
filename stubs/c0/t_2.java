/*
 * Stand-in for CameraX's internal camera characteristics wrapper (not part of CameraX's public API).
 */
package c0;

import android.hardware.camera2.CameraCharacteristics;

public class t_2 {

    private final CameraCharacteristics characteristics;

    public t_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics != null ? characteristics.get(key) : null;
    }
}
