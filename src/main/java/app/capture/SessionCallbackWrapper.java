package app.capture;

import android.hardware.camera2.CameraCaptureSession;

/** Hands a capture session's state events to the wrapped callback on the wrapper's executor. */
public class SessionCallbackWrapper {
    public final CameraCaptureSession.StateCallback callback;

    public SessionCallbackWrapper(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
