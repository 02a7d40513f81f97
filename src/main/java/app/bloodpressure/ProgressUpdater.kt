/*
 * A tick that reposts itself every 200 ms while measuring. It updates the ring, the status text
 * and the live BPM, then finalizes once the elapsed time reaches measureDurationMs.
 */
package app.bloodpressure

import com.syvinor.applock.R
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

class ProgressUpdater(val activity: BloodPressureMeasureActivity) : Runnable {
    override fun run() {
        if (!activity.isMeasuring) return
        val elapsed = System.currentTimeMillis() - activity.measureStartMs
        // For example, 7,500 ms elapsed of a 30,000 ms duration gives 25. Any overshoot is clamped
        // to 100, which ends the loop.
        val progress = (elapsed * 100 / activity.measureDurationMs).toInt().coerceIn(0, 100)
        activity.bpRingView.progress = progress
        activity.tvMeasStatus.text = activity.getString(R.string.SBUA1300).replace("_value_", progress.toString())

        val liveBpm = activity.computeLiveBpm()
        if (liveBpm > 0) activity.tvLiveBpm.text = liveBpm.toString()

        if (progress < 100) {
            activity.handler.postDelayed(this, 200)
        } else {
            activity.finalizeMeasurement()
        }
    }
}
