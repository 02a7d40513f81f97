package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.net.Uri

object BackupFileLocator {

    /** The newest backup file of [kind] in Downloads, or null. Blocking: call it off the main thread. */
    fun findInDownloads(context: Context, kind: FeatureBackupKind): Uri? =
        try {
            DownloadsMediaStore.findLatestUri(context, kind)
        } catch (_: Exception) {
            null
        }
}
