package app.uitask

import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

/** Work handed back to the UI thread; kind 5 shows a blood pressure result on its screen. */
class UiTask(private val target: Any, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 5) {
            val activity = target as BloodPressureMeasureActivity
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.showResult(value as BloodPressureMeasureActivity.MeasureResult)
            }
        }
    }
}
