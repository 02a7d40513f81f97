/*
 * Deletes document-viewer files and folds per-file outcomes into one batch result. attemptDelete
 * tries the resolved local file through JunkFileDeleter first, then the content resolver, and
 * reports deleted, needs approval or failed; attemptDeleteBatch calls it per document. Pending
 * URIs can later go through deleteUriForApproval, which lets RecoverableSecurityException reach
 * the caller.
 */
package com.syvinor.applock.feature.docviewer

import android.app.RecoverableSecurityException
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import app.junk.JunkFileDeleter
import java.io.File

/**
 * Shared delete logic for the document viewer; no UI.
 */
object DocumentDeleteHelper {

    /**
     * On Android 11 (R) and later, a local file that stays in place is reported as needing
     * approval without trying the resolver; older versions fall through to the resolver delete.
     */
    fun attemptDelete(context: Context, doc: DocumentFile): SingleDeleteResult {
        resolveLocalFile(doc)?.let { file ->
            if (JunkFileDeleter.delete(context, file) && !file.exists()) {
                return SingleDeleteResult(deleted = true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return SingleDeleteResult(deleted = false, needsApproval = true)
            }
        }
        return try {
            val rows = context.contentResolver.delete(doc.uri, null, null)
            if (rows > 0) {
                SingleDeleteResult(deleted = true)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SingleDeleteResult(deleted = false, needsApproval = true)
            } else {
                SingleDeleteResult(deleted = false)
            }
        } catch (e: RecoverableSecurityException) {
            // RecoverableSecurityException is an Android 10 (Q) class, so only Q and later treat
            // it as needing approval.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SingleDeleteResult(deleted = false, needsApproval = true)
            } else {
                Log.w("DocumentDeleteHelper", "delete failed: ${doc.uri}", e)
                SingleDeleteResult(deleted = false)
            }
        } catch (e: Exception) {
            Log.w("DocumentDeleteHelper", "delete failed: ${doc.uri}", e)
            SingleDeleteResult(deleted = false)
        }
    }

    /**
     * Pending outweighs failures: A deleted, B pending and C failed gives NeedsApproval([A], [B])
     * with C uncounted; A deleted and C failed gives PartialFailure([A], 1); an empty list gives
     * AllDeleted of an empty list.
     */
    fun attemptDeleteBatch(context: Context, docs: List<DocumentFile>): DeleteBatchResult {
        val deleted = mutableListOf<DocumentFile>()
        val pending = mutableListOf<DocumentFile>()
        var failed = 0
        for (doc in docs) {
            val result = attemptDelete(context, doc)
            when {
                result.deleted -> deleted.add(doc)
                result.needsApproval -> pending.add(doc)
                else -> failed++
            }
        }
        return when {
            pending.isNotEmpty() -> DeleteBatchResult.NeedsApproval(deleted, pending)
            failed > 0 -> DeleteBatchResult.PartialFailure(deleted, failed)
            else -> DeleteBatchResult.AllDeleted(deleted)
        }
    }

    fun resolveLocalFile(doc: DocumentFile): File? {
        doc.filePath?.let { path ->
            File(path).takeIf { it.isFile }?.let { return it }
        }
        return null
    }

    /**
     * Example: relativePath "Documents/" and name "a.pdf" give the storage root plus
     * /Documents/a.pdf; an empty or all-slash relativePath puts the name directly under the root.
     */
    fun buildPathFromRelative(relativePath: String, name: String): String {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val trimmed = relativePath.trimEnd('/')
        val relPath = if (trimmed.isEmpty()) name else "$trimmed/$name"
        return File(root, relPath).absolutePath
    }

    @Throws(RecoverableSecurityException::class)
    fun deleteUriForApproval(context: Context, uri: Uri): Int =
        context.contentResolver.delete(uri, null, null)
}
