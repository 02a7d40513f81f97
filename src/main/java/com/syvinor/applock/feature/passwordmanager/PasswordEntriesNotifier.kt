package com.syvinor.applock.feature.passwordmanager

import android.content.Context
import android.content.Intent

/**
 * Broadcasts a notification whenever the Password Manager entries change.
 *
 * Broadcasts are scoped to this app's package.
 */
object PasswordEntriesNotifier {

    const val ACTION_ENTRIES_CHANGED = "com.syvinor.applock.pwm.ENTRIES_CHANGED"

    fun notifyEntriesChanged(context: Context) {
        // setPackage restricts delivery to receivers in this app, so other apps do not get the
        // broadcast.
        val intent = Intent(ACTION_ENTRIES_CHANGED)
            .setPackage(context.packageName)
        context.sendBroadcast(intent)
    }
}
