package app.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

/** Calls on a session state callback. */
public final class SessionCallbacks {
    private SessionCallbacks() {
    }

    public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback,
            CameraCaptureSession session, Surface surface) {
        callback.onSurfacePrepared(session, surface);
    }
}
