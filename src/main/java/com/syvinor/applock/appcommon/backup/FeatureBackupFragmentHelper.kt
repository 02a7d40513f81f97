package com.syvinor.applock.appcommon.backup

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syvinor.applock.R
import kotlinx.coroutines.launch

object FeatureBackupFragmentHelper {

    /** A backup action button is dimmed and does nothing while there is nothing to back up. */
    fun bindActionButtonEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.45f
    }

    /**
     * Binds the backup card to the host's status while the view is started, asks for consent when
     * the host needs it, and opens the manage sheet on a tap of the card.
     */
    fun observeBackup(
        fragment: Fragment,
        card: View?,
        host: BackupHost,
        exportLauncher: ActivityResultLauncher<String>,
    ) {
        val owner = fragment.viewLifecycleOwner
        host.refreshBackupStatus()
        card?.setOnClickListener {
            val context = fragment.context ?: return@setOnClickListener
            BackupConsentDialogs.showManageSheet(
                context,
                host.backupKind,
                host.backupStatus.value,
                host.hasExportableData(),
                host.hasExportableData(),
                { enabled -> host.setAutoBackupEnabled(enabled) },
                { exportLauncher.launch(host.backupFilename) },
                { BackupConsentCallback(fragment, host).invoke() },
            )
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    host.backupStatus.collect { status ->
                        val context = fragment.context
                        if (card != null && context != null) {
                            BackupConsentDialogs.bindBackupCard(context, card, status, host.backupKind)
                        }
                    }
                }
                host.backupConsentRequired.collect(ConsentFlowCollector(fragment, host))
            }
        }
    }

    /** Asks for backup consent unless the dialog of this kind is already open. */
    fun showConsentOnce(fragment: Fragment, host: BackupHost) {
        val context = fragment.context ?: return
        BackupConsentDialogs.showConsentDialog(
            context,
            host.backupKind,
            { BackupConsentCallback(host, fragment).invoke() },
            { host.onBackupConsentDenied() },
        )
    }

    /** Writes the host's backup into the document the user created; a cancelled pick does nothing. */
    fun handleExportResult(fragment: Fragment, host: BackupHost, uri: Uri?) {
        val context = fragment.context ?: return
        if (uri == null) return
        val bytes = host.exportBackupBytes()
        val saved = bytes != null && try {
            context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) } != null
        } catch (e: Exception) {
            false
        }
        Toast.makeText(context, if (saved) R.string.w1_file_saved else R.string.w1_file_not_saved, Toast.LENGTH_SHORT).show()
    }

    /** Saves an encrypted copy of the host's backup to Downloads and tells whether it worked. */
    fun tryLaunchShare(fragment: Fragment, host: BackupHost): Boolean {
        val context = fragment.context ?: return false
        val bytes = host.exportBackupBytes()
        val saved = bytes != null && DownloadsBackupWriter.write(context, host.backupKind, bytes)
        Toast.makeText(context, if (saved) R.string.w1_file_saved else R.string.w1_file_not_saved, Toast.LENGTH_SHORT).show()
        return saved
    }
}
