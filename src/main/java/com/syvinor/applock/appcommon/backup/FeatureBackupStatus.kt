/*
 * Immutable snapshot of backup state, with every flag off by default except autoBackupSupported.
 */
package com.syvinor.applock.appcommon.backup

data class FeatureBackupStatus(
    val autoBackupEnabled: Boolean = false,
    val autoBackupSupported: Boolean = true,
    val lastBackupMs: Long = 0L,
    val isBackingUp: Boolean = false,
    val hasLocalFile: Boolean = false,
    val lastBackupFailed: Boolean = false,
) {
    /**
     * A zero timestamp with no local file counts as no backup.
     */
    val hasBackup: Boolean get() = hasLocalFile || lastBackupMs > 0L
}
