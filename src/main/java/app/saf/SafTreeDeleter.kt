/*
 * Deletes a file on shared storage through a persisted document tree. It turns the absolute path
 * into a path relative to the storage root and checks that it falls inside the granted tree. It
 * then walks the tree one name at a time with findFile. Success means the provider reported the
 * deletion and the file is also gone from disk.
 */
package app.saf

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import p4.WarningLogger
import java.io.File

object SafTreeDeleter {

    fun deleteFile(context: Context, treeUriString: String, file: File): Boolean {
        // With no tree nothing can be deleted, so success only means the file is already absent.
        if (treeUriString.isBlank()) {
            return !file.exists()
        }
        if (!file.exists()) {
            return true
        }
        val storageRoot = Environment.getExternalStorageDirectory().absolutePath
        val targetPath = file.absolutePath
        if (!targetPath.startsWith(storageRoot)) {
            WarningLogger.logMessage("path outside storage root: ", targetPath, "SafTreeDeleteHelper")
            return false
        }
        val relativePath = targetPath.removePrefix(storageRoot).trimStart(File.separatorChar)
        if (relativePath.isEmpty()) {
            return false
        }
        val treeUri = Uri.parse(treeUriString)
        // A tree granted on a subfolder starts at that folder, so only the path below it is walked.
        val treePath = DocumentsContract.getTreeDocumentId(treeUri).removePrefix("primary:")
        // Example: tree ID "primary:Music" gives treePath "Music". Relative path "Music/a.mp3"
        // passes, while "Musics/a.mp3" and "Music" itself are rejected. An empty treePath (whole
        // volume) admits any path.
        if (treePath.isNotEmpty() && !relativePath.startsWith("$treePath/")) {
            WarningLogger.logMessage("path outside granted tree: ", relativePath, "SafTreeDeleteHelper")
            return false
        }
        val root = DocumentFile.fromTreeUri(context, treeUri)
        // 按路径逐级在树中查找目标文档
        var current: DocumentFile? = root
        // Removing treePath leaves a leading separator, whose empty segment is skipped. Once a
        // name is not found, current stays null and the remaining segments are skipped.
        relativePath.removePrefix(treePath).split(File.separatorChar).forEach { segment ->
            if (segment.isEmpty() || current == null) {
                return@forEach
            }
            current = current!!.findFile(segment)
        }
        val document = current
        if (document == null) {
            WarningLogger.logMessage("document not found under tree: ", relativePath, "SafTreeDeleteHelper")
            return false
        }
        return try {
            val deleted = document.delete()
            deleted && !file.exists()
        } catch (error: Exception) {
            Log.w("SafTreeDeleteHelper", "delete failed: $targetPath", error)
            false
        }
    }
}
