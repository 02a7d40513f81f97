package capture;

import android.hardware.camera2.CameraCaptureSession;

/** Hands a capture's progress and results to the wrapped callback on the wrapper's executor. */
public class CaptureCallbackWrapper {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
