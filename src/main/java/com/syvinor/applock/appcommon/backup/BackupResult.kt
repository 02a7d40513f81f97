package com.syvinor.applock.appcommon.backup

sealed class BackupResult {
    data class Success(val importedCount: Int) : BackupResult()
    data class WrongKind(val kind: FeatureBackupKind) : BackupResult()
    object WrongPin : BackupResult()
    object Corrupted : BackupResult()
    object ReadFailed : BackupResult()
    object OperationInProgress : BackupResult()
}
