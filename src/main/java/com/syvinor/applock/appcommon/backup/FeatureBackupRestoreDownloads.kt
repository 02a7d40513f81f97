package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared Downloads / MediaStore lookup + UI utilities for backup restore screens.
 */
object FeatureBackupRestoreDownloads {

    /** Locates the newest backup file in the Downloads folder. Main-safe: runs on IO dispatcher. */
    suspend fun findInDownloads(context: Context, kind: FeatureBackupKind): Uri? = withContext(Dispatchers.IO) {
        BackupFileLocator.findInDownloads(context, kind)
    }

    /** Shows / hides the auto-located backup filename hint under the picker. */
    fun bindBackupHint(tvBackupFile: TextView, uri: Uri?, backupFilename: String, hintFormat: String) {
        if (uri == null) {
            tvBackupFile.visibility = View.GONE
        } else {
            // Only the literal "_value_" token is replaced. For example, "Found: _value_" with
            // "a.bak" gives "Found: a.bak".
            tvBackupFile.text = hintFormat.replace("_value_", backupFilename)
            tvBackupFile.visibility = View.VISIBLE
        }
    }

    /**
     * When nothing was found in Downloads, shows a toast and — if the restore panel is
     * visible — reveals the error text in [tvError]. Does nothing when a file was found or the user
     * picked one manually.
     *
     * @return true when the error text was shown in [tvError]
     */
    fun showNoBackupInDownloads(
        tvError: TextView,
        message: String,
        restoreGroup: View,
        noDownloads: Boolean,
        pickSelected: Boolean,
    ): Boolean {
        // A manual pick takes precedence, so no toast or error appears even when Downloads held
        // nothing.
        if (!noDownloads || pickSelected) return false
        Toast.makeText(tvError.context.applicationContext, message, Toast.LENGTH_SHORT).show()
        // The toast always shows. The inline error is set only while the restore panel is visible.
        if (restoreGroup.visibility == View.VISIBLE) {
            tvError.text = message
            tvError.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Enables/disables both restore buttons together and reflects the state in their alpha.
     */
    fun updateRestoreButtonsEnabled(
        btnRestoreDownloads: TextView,
        btnRestorePick: TextView,
        downloadsBusy: Boolean,
        pickBusy: Boolean,
        alpha: Float = 1f,
    ) {
        // Either task being busy locks both buttons, so the two restore paths cannot run at once.
        val enabled = !downloadsBusy && !pickBusy
        btnRestoreDownloads.isEnabled = enabled
        btnRestorePick.isEnabled = enabled
        // Disabled buttons always use 0.45 alpha, whatever alpha was passed.
        val a = if (enabled) alpha else 0.45f
        btnRestoreDownloads.alpha = a
        btnRestorePick.alpha = a
    }
}
