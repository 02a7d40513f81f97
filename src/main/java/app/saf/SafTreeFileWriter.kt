/*
 * Writes files on shared storage through a persisted document tree. buildTreeDocumentUri maps an
 * absolute path to a document URI inside the tree. Both create and overwrite go through it before
 * copying bytes with copyFileToUri. create writes into a temporary ".partial" document and renames
 * it only after the copy succeeds, deleting the partial document otherwise.
 */
package app.saf

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import app.util.TextUtil
import p4.WarningLogger
import java.io.File

object SafTreeFileWriter {

    fun copyFileToUri(context: Context, uri: Uri, source: File): Boolean {
        return try {
            // Mode "wt" truncates an existing document, and a null stream counts as failure. The
            // copy uses a 256 KiB buffer.
            context.contentResolver.openOutputStream(uri, "wt")?.use { output ->
                source.inputStream().use { input ->
                    input.copyTo(output, 256 * 1024)
                }
            } ?: return false
            true
        } catch (error: Exception) {
            Log.w("SafTreeFileWriter", "write failed uri=$uri", error)
            false
        }
    }

    fun buildTreeDocumentUri(targetFile: File, treeUriString: String): Uri? {
        if (treeUriString.isBlank()) {
            return null
        }
        val treeUri = Uri.parse(treeUriString)
        val treeDocumentId = try {
            DocumentsContract.getTreeDocumentId(treeUri)
        } catch (_: Exception) {
            return null
        }
        val storageRoot = Environment.getExternalStorageDirectory().absolutePath
        val targetPath = targetFile.absolutePath
        // Accepting only the root itself or a path under root plus "/" rejects sibling folders
        // that merely share the root's prefix.
        if (targetPath != storageRoot && !targetPath.startsWith("$storageRoot/")) {
            WarningLogger.logMessage("path outside storage root: ", targetPath, "SafTreeFileWriter")
            return null
        }
        val relativePath = targetPath.removePrefix(storageRoot).trimStart('/')
        val documentId = TextUtil.concatTwo("primary:", relativePath)
        val prefix = TextUtil.concatTwo(treeDocumentId, "/")
        // A tree on the whole volume ("primary:") admits any ID. Otherwise the ID must equal the
        // tree ID or start with the tree ID plus "/". For example, tree "primary:Download" admits
        // "primary:Download/a.bin" but not "primary:Downloads/a.bin".
        if (treeDocumentId != "primary:" && documentId != treeDocumentId && !documentId.startsWith(prefix)) {
            Log.w("SafTreeFileWriter", "path outside granted tree: $targetPath tree=$treeDocumentId")
            return null
        }
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
    }

    fun create(context: Context, treeUriString: String, dir: File, displayName: String, source: File): File? {
        val parentUri = buildTreeDocumentUri(dir, treeUriString) ?: return null
        val resolver = context.contentResolver
        val partialUri = try {
            DocumentsContract.createDocument(resolver, parentUri, "application/octet-stream", displayName + ".partial")
        } catch (error: Exception) {
            Log.w("SafTreeFileWriter", "createDocument failed dir=$dir name=$displayName", error)
            null
        } ?: return null
        // The real name is given only after a complete copy, so this method never leaves a
        // half-written document under displayName.
        var documentUri = if (copyFileToUri(context, partialUri, source)) {
            try {
                DocumentsContract.renameDocument(resolver, partialUri, displayName)
            } catch (error: Exception) {
                Log.w("SafTreeFileWriter", "renameDocument failed dir=$dir name=$displayName", error)
                null
            }
        } else null
        if (documentUri != null) {
            // The returned File is rebuilt from the renamed document's ID, not from displayName,
            // because the provider's returned URI decides the final name.
            val documentId = DocumentsContract.getDocumentId(documentUri)
            val relativePath = documentId.removePrefix("primary:")
            return File(Environment.getExternalStorageDirectory(), relativePath)
        }
        // Reached when the copy or the rename failed. The partial document is deleted, and any
        // error from that is ignored.
        runCatching { DocumentsContract.deleteDocument(resolver, partialUri) }
        return null
    }

    fun overwrite(context: Context, treeUriString: String, target: File, source: File): Boolean {
        val documentUri = buildTreeDocumentUri(target, treeUriString) ?: return false
        return copyFileToUri(context, documentUri, source)
    }
}
