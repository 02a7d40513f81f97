package tasks

import android.app.Activity
import android.widget.Toast
import com.syvinor.applock.R

/** Reports a finished background step on the UI thread; kind 11 tells whether a file was saved. */
class ResultRunnable(private val kind: Int, private val activity: Activity, private val result: Any?) : Runnable {
    override fun run() {
        if (kind == 11 && !activity.isFinishing && !activity.isDestroyed) {
            val message = if (result == true) R.string.w1_file_saved else R.string.w1_file_not_saved
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
