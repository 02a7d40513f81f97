/*
 * Installs a process-wide uncaught-exception handler that saves a crash report for exceptions
 * StackTraces classifies as SDK-related, then passes every exception on to the handler that was
 * installed before it. enable() first uploads stored reports when auto logging of app events is
 * on, then installs the handler only once; later calls just log a warning. Stored reports are
 * loaded from files, invalid ones are dropped, the rest are sorted, and at most five are sent.
 */
package crashhandler

import android.util.Log
import androidx.camera.core.impl.q2_2
import app.anr.ReportCleanupCallback
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import instrument.InstrumentDataFactory
import instrument.InstrumentExecutor
import instrument.StackTraces
import org.json.JSONArray

class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    /**
     * The report is built and saved before delegating, so it is written before control passes to
     * the previous handler.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (StackTraces.isSDKRelatedException(e)) {
            InstrumentExecutor.execute(e)
            val instrumentData = InstrumentDataFactory.build(e, InstrumentData.Type.CrashReport)
            instrumentData.save()
        }

        // If no handler existed at install time, handling ends here.
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        // Sends at most 5 of the stored valid crash reports.
        private fun sendCrashReports() {
            // When data processing is restricted, no report file is read or sent.
            if (Utility.isDataProcessingRestricted()) {
                return
            }
            val executionMappings =
                StackTraces.listExceptionReportFiles().map { InstrumentDataFactory.load(it) }
                    .filter { it.isValid() }
                    .sortedWith(q2_2(11))
            // The cap applies after sorting, so the first five in comparator order are sent; with
            // 8 valid reports, indices 0 to 4 go out.
            val limitedExecutionMappings = JSONArray()
            for (i in 0 until kotlin.math.min(executionMappings.size, 5)) {
                limitedExecutionMappings.put(executionMappings[i])
            }
            StackTraces.sendReports(
                "crash_reports",
                limitedExecutionMappings,
                ReportCleanupCallback(
                    executionMappings,
                    1
                )
            )
        }

        @Synchronized
        @JvmStatic
        fun enable() {
            // Sending runs on every call, before the duplicate check, so a repeated enable() still
            // uploads reports.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendCrashReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // The current default is captured before it is replaced, so uncaughtException can
            // chain to it.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }
    }
}
