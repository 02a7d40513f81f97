package p4

import android.util.Log

object WarningLogger {

    /** Logs [prefix] followed by [value] under [tag]. */
    @JvmStatic
    fun logMessage(prefix: String, value: String?, tag: String) {
        Log.w(tag, prefix + value)
    }
}
