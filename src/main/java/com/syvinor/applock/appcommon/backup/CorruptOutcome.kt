/*
 * Outcome for a backup that is malformed or cannot be decrypted.
 */
package com.syvinor.applock.appcommon.backup

object CorruptOutcome : DecryptOutcome()
