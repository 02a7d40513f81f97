package app.junk

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.media.DeleteResult
import com.syvinor.applock.appcommon.media.MediaFileDeleter
import java.io.File
import com.syvinor.applock.appcommon.media.Deleted
import com.syvinor.applock.appcommon.media.NotDeleted
import app.saf.SafTreeDeleter

/**
 * Single-file junk delete with MANAGE_ALL_FILES / SAF / MediaStore fallbacks before a direct delete.
 */
object JunkFileDeleter {

    fun deleteDirect(file: File): Boolean {
        return try {
            // A true return from delete() is not trusted alone. The file must also be gone
            // afterwards.
            file.delete() && !file.exists()
        } catch (e: Exception) {
            Log.w("JunkFileDeleter", "direct delete failed: ${file.absolutePath}", e)
            false
        }
    }

    /**
     * Deletes junk from [file]'s absolute path. Returns true right away when the file does not exist.
     */
    fun delete(context: Context, file: File): Boolean {
        // A file that is already missing counts as deleted.
        if (!file.exists()) return true

        // MANAGE_ALL_FILES (API 30+): allows direct java.io deletion on any accessible path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            // With all-files access, the direct delete's result is final and no other route is
            // tried.
            return deleteDirect(file)
        }

        val treeUriStr = AppPreference.treeUri
        // A blank tree URI skips the SAF route. A SAF failure falls through to MediaStore and then
        // to a direct delete.
        if (treeUriStr.isNotBlank()) {
            if (SafTreeDeleter.deleteFile(context, treeUriStr, file)) {
                return true
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when (MediaFileDeleter.deleteFile(context, file)) {
                is Deleted -> {
                    // Deleted is still checked against the file system.
                    return !file.exists()
                }

                is DeleteResult.NeedsUserApproval -> {
                    // User approval is only logged here. The method then falls back to a direct
                    // delete.
                    Log.d("JunkFileDeleter", "needs user approval: ${file.absolutePath}")
                }

                is NotDeleted -> Unit
            }
        }

        return deleteDirect(file)
    }
}
