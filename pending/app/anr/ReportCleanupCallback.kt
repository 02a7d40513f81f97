/*
 * Completion callback for an upload of InstrumentData reports. It clears every report in
 * validReports only when the response carries no error and its JSON has "success" set to true.
 * With mode 0, the work is skipped while CrashGuard flags AnrReportHandler, and any Throwable is
 * passed to CrashGuard under that class; any other mode runs unguarded. A JSONException from the
 * response is swallowed, so the reports are kept.
 */
package app.anr

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import crashguard.CrashGuard
import org.json.JSONException

// Clears uploaded error reports on success. Mode 0 runs under the crash guard of AnrReportHandler.
class ReportCleanupCallback(
    val validReports: List<InstrumentData>,
    val mode: Int
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        // Only mode 0 is wrapped in the AnrReportHandler crash guard. Every other value goes
        // straight to the clearing step.
        when (mode) {
            0 -> {
                if (CrashGuard.isObjectCrashing(AnrReportHandler::class.java)) return
                try {
                    clearIfSucceeded(response)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, AnrReportHandler::class.java)
                }
            }
            else -> clearIfSucceeded(response)
        }
    }

    private fun clearIfSucceeded(response: GraphResponse) {
        try {
            // Both checks must pass. A missing jsonObject makes the comparison null rather than
            // true, and a missing "success" key throws JSONException, which is caught below. In
            // either case nothing is cleared.
            if (response.error == null &&
                response.jsonObject?.getBoolean("success") == true
            ) {
                for (report in validReports) {
                    report.clear()
                }
            }
        } catch (e: JSONException) {
            // Malformed responses are ignored.
        }
    }
}
