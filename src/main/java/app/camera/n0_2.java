package app.camera;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Completes the still capture's future when the capture completes. */
public class n0_2 extends CameraCaptureCallback {
    private final CallbackToFutureAdapter.Completer<Object> completer;

    public n0_2(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
    }

    @Override
    public void onCaptureCompleted(int captureConfigId, CameraCaptureResult result) {
        completer.set(null);
    }
}
