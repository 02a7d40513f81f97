/*
 * Reports whether a backup of a given kind exists in Downloads, looked up either by kind or by one
 * of the kinds' filenames. Below Android Q it always reports no backup.
 */
package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.os.Build

object BackupStatusQuery {

    fun query(context: Context, kind: FeatureBackupKind): BackupInfo {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return BackupInfo(exists = false)
        }
        return DownloadsMediaStore.queryLatest(context, kind)
    }

    fun query(context: Context, filename: String): BackupInfo {
        // A filename that matches no kind returns exists=false without any MediaStore query.
        val kind = FeatureBackupKind.entries.firstOrNull { it.filename == filename }
            ?: return BackupInfo(exists = false)
        return query(context, kind)
    }
}
