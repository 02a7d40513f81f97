/*
 * Handles the lock-check screen's buttons. Actions 0 to 2 only close the host, and any other
 * action starts the contact path, which attaches a diagnostic report to the support mail when one
 * can be built.
 */
package app.feedback

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidbase.analytics.EventNames
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import app.protection.DiagnosticReport
import app.toast.ToastHelper as Toaster

class LockCheckButtonListener(private val host: LockCheckView, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> host.onClose.invoke()
            1 -> host.onClose.invoke()
            2 -> host.onClose.invoke()
            else -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockcheck_contact.name))
                val context = host.activity
                // Any exception from building the report is swallowed, so a failed report falls
                // back to a plain mail.
                val diag = runCatching { DiagnosticReport.report(context) }.getOrNull()
                if (diag == null) {
                    FeedbackMailer.send(host.activity)
                } else {
                    // Clipboard and toast failures are ignored, so the mail still opens with the
                    // report as user text.
                    runCatching {
                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setPrimaryClip(ClipData.newPlainText("protection_diag", diag))
                        Toaster.show(SRMapper.instance.getStringValue(context, R.string.SBUA2167))
                    }
                    FeedbackMailer.send(host.activity, userText = diag)
                }
            }
        }
    }
}
