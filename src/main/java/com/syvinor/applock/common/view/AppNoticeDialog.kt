package com.syvinor.applock.common.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A one-button notice dialog. */
object AppNoticeDialog {
    fun showNotice(activity: Activity, message: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
