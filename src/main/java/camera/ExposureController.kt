package camera

import androidx.camera.core.CameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.camera.CameraController

/** Sets the exposure compensation of one camera; at most one request runs at a time. */
class ExposureController(@JvmField val cameraController: CameraController) {
    @JvmField
    var active = false

    @JvmField
    val exposureState = ExposureState()

    @JvmField
    var runningCompleter: CallbackToFutureAdapter.Completer<Any?>? = null

    @JvmField
    var runningCaptureResultListener: CompensationResultListener? = null

    /** Fails the running request, if any, and stops listening for its result. */
    fun clearRunning() {
        runningCompleter?.setException(CameraControl.OperationCanceledException("Cancelled by another setExposureCompensationIndex()"))
        runningCompleter = null
        runningCaptureResultListener?.let { cameraController.removeSessionUpdateListener(it) }
        runningCaptureResultListener = null
    }
}
