/*
 * Decryption result: Success holds the JSON, and failures are separate singleton objects.
 */
package com.syvinor.applock.appcommon.backup

sealed class DecryptOutcome {
    data class Success(val json: String) : DecryptOutcome()
}
