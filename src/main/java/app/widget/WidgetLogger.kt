package app.widget

import android.util.Log

/** All log entries carry the [TAG] so they can be filtered with `adb logcat -s WidgetFinishFlow`. */
object WidgetLogger {
    const val TAG = "WidgetFinishFlow"

    fun d(message: String) = Log.d(TAG, message)
    fun w(message: String) = Log.w(TAG, message)
    /**
     * The throwable overload keeps the stack trace in the log entry.
     */
    fun e(message: String, t: Throwable? = null) {
        if (t != null) Log.e(TAG, message, t) else Log.e(TAG, message)
    }
}
