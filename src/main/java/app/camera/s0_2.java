package app.camera;

import androidx.camera.core.ImageCapture;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Completes the waiting future once the screen flash UI is applied. */
public class s0_2 implements ImageCapture.ScreenFlashListener {
    private final CallbackToFutureAdapter.Completer<Object> completer;

    public s0_2(CallbackToFutureAdapter.Completer<Object> completer, int kind) {
        this.completer = completer;
    }

    @Override
    public void onCompleted() {
        completer.set(null);
    }
}
