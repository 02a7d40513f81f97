package camera

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import app.camera.CameraController
import androidx.concurrent.futures.CallbackToFutureAdapter

/** Completes [completer] with [index] once a capture result shows that compensation applied. */
class CompensationResultListener(
    private val index: Int,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
) : CameraController.CaptureResultListener {
    override fun onCaptureResult(result: TotalCaptureResult): Boolean {
        val applied = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION) ?: return false
        if (applied != index) return false
        completer.set(index)
        return true
    }
}
