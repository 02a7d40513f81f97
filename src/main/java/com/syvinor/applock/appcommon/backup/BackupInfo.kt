/*
 * Records whether a backup exists and when it was last modified, in milliseconds; the time is 0
 * when unknown.
 */
package com.syvinor.applock.appcommon.backup

data class BackupInfo(
    val exists: Boolean,
    val lastModifiedMs: Long = 0L,
) {
    override fun toString(): String = "Info(exists=$exists, lastModifiedMs=$lastModifiedMs)"
}
