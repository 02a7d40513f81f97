/*
 * Handles unlock-screen clicks by a fixed mode: 0 drives backup restore, 1 to 4 open setup screens
 * through the view model, 5 opens the backup file picker, and any other mode deletes the last PIN
 * digit.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.DownloadsBackupSource
import com.syvinor.applock.appcommon.backup.Found
import com.syvinor.applock.appcommon.backup.NoBackupSource
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class UnlockClickListener(
    private val fragment: PasswordUnlockFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            // The current backup source picks the action; once a Downloads search has started,
            // later taps fall into the empty DownloadsBackupSource branch and do nothing.
            0 -> when (val src = fragment.backupSource) {
                is Found -> fragment.showRestoreDialog(src.uri)
                is NoBackupSource -> fragment.showNoBackupMessage()
                is DownloadsBackupSource -> {}
                null -> {
                    fragment.backupHintJob?.cancel()
                    // Setting the source before launching marks the search as running, so a second
                    // tap cannot start another job.
                    fragment.backupSource = DownloadsBackupSource
                    fragment.updateRestoreButtons()
                     fragment.backupHintJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                         restoreFromDownloads(fragment)
                    }
                }
            }
            1 -> fragment.viewModel.goToSetupPin()
            2 -> fragment.viewModel.goToSetupRestore()
            3 -> fragment.viewModel.goToSetupChoice()
            4 -> fragment.viewModel.goToSetupChoice()
            5 -> {
                 fragment.backupHintJob?.cancel()
                 fragment.restoreInProgress = true
                fragment.restoreLauncher.launch(arrayOf("application/octet-stream", "*/*"))
            }
            else -> {
                 fragment.vibrateFeedback()
                if ( fragment.enteredPin.isNotEmpty()) {
                     fragment.enteredPin =  fragment.enteredPin.dropLast(1)
                     // Repaints every dot from the new length, e.g. a 4-digit PIN trimmed to 3
                     // leaves dots 0 to 2 filled and the rest empty.
                     fragment.pinDots.forEachIndexed { idx, dot ->
                        dot.setBackgroundResource(
                            if (idx <  fragment.enteredPin.length) R.drawable.pwm_pin_dot_filled else R.drawable.pwm_pin_dot_empty
                        )
                    }
                }
            }
        }
    }
}
