package com.syvinor.applock.appcommon.backup

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import com.syvinor.applock.business.locker.ForegroundLockMonitor

/**
 * Closes [dialog] and opens [intent] from [activity]. The button is disabled first so a double tap
 * starts the screen once; if the screen can't be started the button comes back.
 */
class OpenIntentClickListener(
    private val dialog: Dialog,
    private val button: View,
    private val activity: Activity,
    private val intent: Intent,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isEnabled = false
        try {
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            activity.startActivity(intent)
            dialog.dismiss()
        } catch (e: Exception) {
            ForegroundLockMonitor.endSettingsPermissionFlow()
            button.isEnabled = true
        }
    }
}
