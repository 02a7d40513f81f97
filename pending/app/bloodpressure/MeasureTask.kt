/*
 * Runs one of several deferred steps against a BloodPressureMeasureActivity, chosen by kind, so
 * one Runnable type can be posted for each stage of a measurement. Kinds 0 and 1 act only while
 * the activity is measuring and still alive: 0 requests the camera provider and 1 turns on the
 * torch. Kind 2 shows a message. Kind 3 swaps the loading dialog for any pending result. Any other
 * kind dismisses the dialog and shows the interstitial.
 */
package app.bloodpressure

import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.callbacks.ProviderListener
import com.syvinor.applock.R
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

class MeasureTask(
    val activity: BloodPressureMeasureActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (!activity.isFinishing && !activity.isDestroyed && activity.isMeasuring) {
                    val providerFuture = ProcessCameraProvider.getInstance(activity)
                    // The listener runs once the provider future completes, and the main executor
                    // puts that work on the UI thread.
                    providerFuture.addListener(
                        ProviderListener(activity, providerFuture, 4),
                        ContextCompat.getMainExecutor(activity)
                    )
                }
            }
            1 -> {
                if (!activity.isMeasuring || activity.isFinishing || activity.isDestroyed) return
                try {
                    // The safe calls do nothing if no camera is bound yet. Only exceptions thrown
                    // by this call itself are logged and swallowed.
                    activity.camera?.cameraControl?.enableTorch(true)
                } catch (e: Exception) {
                    Log.w("BPMeasure", "Torch enable failed", e)
                }
            }
            2 -> {
                if (!activity.isFinishing) {
                    val message = activity.getString(R.string.SBUA1118)
                    activity.showMessage(message)
                }
            }
            3 -> {
                activity.loadingDialog?.dismiss()
                activity.loadingDialog = null
                activity.pendingResult?.let { activity.showResult(it) }
                // The result is cleared after it is shown, so running this step again does not
                // show the same result twice.
                activity.pendingResult = null
            }
            else -> {
                activity.loadingDialog?.dismiss()
                activity.loadingDialog = null
                activity.interstitial?.show()
            }
        }
    }
}
