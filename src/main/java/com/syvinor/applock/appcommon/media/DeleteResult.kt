/*
 * Delete outcome; NeedsUserApproval holds the Uri and RecoverableSecurityException thrown while
 * deleting it.
 */
package com.syvinor.applock.appcommon.media

import android.app.RecoverableSecurityException
import android.net.Uri

sealed class DeleteResult {
    data class NeedsUserApproval(
        val uri: Uri,
        val exception: RecoverableSecurityException,
    ) : DeleteResult()
}
