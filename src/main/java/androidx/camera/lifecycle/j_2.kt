/*
 * Bridges a future callback to a completer: success delivers the CameraX stored at construction,
 * and failure forwards the error.
 */
package androidx.camera.lifecycle

import androidx.camera.core.CameraX
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.camera.core.impl.utils.futures.FutureCallback as FutureResultCallback

class j_2(
    @JvmField val a: CallbackToFutureAdapter.Completer<CameraX>,
    @JvmField val b: CameraX
) : FutureResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        // The Void result is ignored, and b supplies the value.
        a.set(b)
    }

    override fun onFailure(throwable: Throwable) {
        a.setException(throwable)
    }
}
