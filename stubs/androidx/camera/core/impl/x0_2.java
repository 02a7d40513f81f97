/*
 * Stand-in for CameraX's internal capture request target (not part of CameraX's public API).
 */
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class x0_2 {

    private final List<CameraCaptureCallback> callbacks = new ArrayList<>();

    public void addCameraCaptureCallback(CameraCaptureCallback callback) {
        callbacks.add(callback);
    }
}
