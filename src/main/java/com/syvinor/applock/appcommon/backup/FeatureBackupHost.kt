package com.syvinor.applock.appcommon.backup

/** A feature screen's backup source, as the shared backup card and sheets use it. */
interface FeatureBackupHost : BackupHost
