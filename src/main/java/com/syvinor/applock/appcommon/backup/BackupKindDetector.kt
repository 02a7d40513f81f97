package com.syvinor.applock.appcommon.backup

object BackupKindDetector {

    /** Reads the "kind" field a backup payload is written with; null when it names no kind. */
    fun detectKind(root: Map<*, *>): FeatureBackupKind? {
        val kind = root["kind"] as? String ?: return null
        return FeatureBackupKind.entries.firstOrNull { it.jsonKind == kind }
    }
}
