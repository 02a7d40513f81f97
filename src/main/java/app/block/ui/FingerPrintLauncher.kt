/*
 * Starts or raises the fingerprint helper activity from the application context by wrapping an
 * intent in a PendingIntent and sending it. show() checks the helper's static flags in order. A
 * launch already in flight suppresses the call, and a visible helper is reordered to the front.
 * Otherwise the launch is marked as requested before a fresh start intent is sent. Any exception
 * while creating or sending is swallowed, so callers get no failure signal.
 */
package app.block.ui

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.lock.FingerPrintHelperActivity

object FingerPrintLauncher {

    private fun launchPendingIntent(intent: Intent) {
        val flags = run {
            // FLAG_CANCEL_CURRENT together with the fixed request code replaces any earlier
            // PendingIntent for this component, because the intents match apart from their flags.
            var base = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                base = base or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
            }
            base
        }
        try {
            val pendingIntent = PendingIntent.getActivity(
                App.instance,
                71002,
                intent,
                flags
            )
            pendingIntent.send()
        } catch (e: Exception) {
            // Launch failures are ignored.
        }
    }

    /**
     * Brings the fingerprint helper to the front if it is already showing,
     * otherwise launches it, unless a launch is already in flight.
     */
    fun show() {
        if (FingerPrintHelperActivity.isLaunchInFlight) return
        if (FingerPrintHelperActivity.isShowing) {
            val replayIntent = Intent(App.instance, FingerPrintHelperActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            launchPendingIntent(replayIntent)
            return
        }
        // Marked before sending so that a repeated show() during the launch returns early at the
        // first check.
        FingerPrintHelperActivity.markLaunchRequested()
        val startIntent = Intent(App.instance, FingerPrintHelperActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        launchPendingIntent(startIntent)
    }
}
