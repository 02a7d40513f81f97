package app.tasks

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.concurrent.futures.CallbackToFutureAdapter

/** Completes the waiting future with the first capture result of the camera. */
class RealmTransaction(
    val completer: CallbackToFutureAdapter.Completer<Any?>,
    val cameraInfo: Any?
) : CameraCaptureCallback() {
    override fun onCaptureCompleted(captureConfigId: Int, cameraCaptureResult: CameraCaptureResult) {
        completer.set(cameraCaptureResult)
    }
}
