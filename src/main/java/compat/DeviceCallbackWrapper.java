package compat;

import android.hardware.camera2.CameraDevice;

/** Hands camera device state changes to the wrapped callback. */
public class DeviceCallbackWrapper {
    public final CameraDevice.StateCallback wrapped;

    public DeviceCallbackWrapper(CameraDevice.StateCallback wrapped) {
        this.wrapped = wrapped;
    }
}
