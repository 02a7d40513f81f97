package com.syvinor.applock.appcommon.backup

import kotlinx.coroutines.flow.StateFlow

/** What a feature screen gives the shared backup card: its data, status and consent answers. */
interface FeatureBackupHost {
    val backupKind: FeatureBackupKind
    val backupFilename: String
    val backupStatus: StateFlow<FeatureBackupStatus>
    val backupConsentRequired: StateFlow<Boolean>

    fun hasExportableData(): Boolean

    fun exportBackupBytes(): ByteArray?

    fun refreshBackupStatus()

    fun setAutoBackupEnabled(enabled: Boolean)

    fun onBackupConsentGranted()

    fun onBackupConsentDenied()
}
