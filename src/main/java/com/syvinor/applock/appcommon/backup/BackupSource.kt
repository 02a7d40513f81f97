package com.syvinor.applock.appcommon.backup

import android.net.Uri

/** Where a restore screen stands in its search of Downloads for a backup file. */
sealed class BackupSource : BackupMarker

object SearchingBackupSource : BackupSource()

object NoBackupSource : BackupSource()

data class Found(val uri: Uri) : BackupSource()
