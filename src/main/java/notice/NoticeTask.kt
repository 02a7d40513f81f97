package notice

import android.content.Context
import app.protection.ProtectionGapMonitor
import app.protection.ProtectionNotifier

/** Background task for the protection-gap notice; [kind] 5 evaluates a pending gap, then posts its notice if due. */
class NoticeTask(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                ProtectionGapMonitor.reportPendingGap()
                ProtectionNotifier.showGapNoticeIfDue(context)
            }
        }
    }
}
