package app.camera;

import android.hardware.camera2.CameraCharacteristics;

import app.camera.compat.CharacteristicsCompat;

public abstract class CapabilityChecker {
    /**
     * A missing capability list reads as unsupported.
     */
    public static boolean isCapabilitySupported(CharacteristicsCompat characteristics, int capability) {
        int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities == null) {
            return false;
        }
        for (int available : capabilities) {
            if (available == capability) {
                return true;
            }
        }
        return false;
    }
}
