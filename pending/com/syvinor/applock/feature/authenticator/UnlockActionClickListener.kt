/*
 * Routes clicks on AuthenticatorUnlockFragment's views by kind: restore from a backup, delete the
 * last PIN digit, move the view model to a setup step, or open a file picker for import. It reads
 * and writes the fragment's backupSource, backupJob, pinBuffer and restoreStarted fields directly.
 * Those fields are therefore state shared with the fragment and with any other listener bound to
 * it.
 */
package com.syvinor.applock.feature.authenticator

import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.DownloadsBackupSource
import com.syvinor.applock.appcommon.backup.Found
import com.syvinor.applock.appcommon.backup.NoBackupSource
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class UnlockActionClickListener(
    val fragment: AuthenticatorUnlockFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Taps are ignored while an import is already running.
                if (fragment.getViewModel().isImportingBackup.value) {
                    return
                }
                when (val source = fragment.backupSource) {
                    is Found -> fragment.promptRestore(source.uri)
                    is NoBackupSource -> fragment.showNoBackupMessage()
                    is DownloadsBackupSource -> Unit
                    null -> {
                        // No search has run yet: look for a backup in Downloads.
                        fragment.backupJob?.cancel()
                        fragment.backupSource = DownloadsBackupSource
                        fragment.updateRestoreButtons()
                        fragment.backupJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.restoreFromDownloads()
                        }
                    }
                }
            }

            1 -> {
                fragment.vibrate2()
                // The vibration happens even when there is nothing to delete.
                if (fragment.pinBuffer.isEmpty()) {
                    return
                }
                fragment.pinBuffer = fragment.pinBuffer.dropLast(1)
                // Every dot is repainted, not just the last one: indices below the new length are
                // filled and the rest empty. For example, "123" becomes "12", so dots 0 and 1 are
                // filled and dot 2 is emptied.
                fragment.pinDots.forEachIndexed { index, dot ->
                    dot.setBackgroundResource(
                        if (index < fragment.pinBuffer.length) R.drawable.auth_pin_dot_filled
                        else R.drawable.auth_pin_dot_empty,
                    )
                }
            }

            2 -> {
                fragment.getViewModel().goToSetupPin()
            }

            3 -> {
                fragment.getViewModel().goToSetupRestore()
            }

            4 -> {
                fragment.getViewModel().goToSetupChoice()
            }

            5 -> {
                fragment.getViewModel().goToSetupChoice()
            }

            else -> {
                // For any unmatched kind, a pending Downloads search is stopped and restoreStarted
                // is set before the document picker opens, with the MIME list admitting
                // octet-stream or any type.
                fragment.backupJob?.cancel()
                fragment.restoreStarted = true
                fragment.importLauncher.launch(arrayOf("application/octet-stream", "*/*"))
            }
        }
    }
}
