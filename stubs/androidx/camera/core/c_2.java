/*
 * Stand-in for CameraX's internal initialization task (not part of CameraX's public API). It reports the initialization as done.
 */
package androidx.camera.core;

import android.content.Context;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.Executor;

public class c_2 implements Runnable {

    private final CallbackToFutureAdapter.Completer<Object> completer;

    public c_2(int kind, long startMs, Context context, CameraXCompat cameraX, CallbackToFutureAdapter.Completer<Object> completer, Executor executor) {
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
