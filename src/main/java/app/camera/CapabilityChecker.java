/*
 * Checks whether a camera lists a given capability constant in REQUEST_AVAILABLE_CAPABILITIES by
 * scanning the array linearly.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

public abstract class CapabilityChecker {
    public static boolean isCapabilitySupported(CameraCharacteristicsCompat characteristics, int capability) {
        int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // A camera that reports no capability array is treated as lacking every capability.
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
