package app.callbacks

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

/**
 * Runs when the CameraX provider future completes. Kind 4 hands the provider to the blood-pressure
 * measurement, which binds its frame analysis and torch to it.
 */
class ProviderListener(
    val target: Any,
    val future: ListenableFuture<ProcessCameraProvider>,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as BloodPressureMeasureActivity).bindCamera(future)
        }
    }
}
