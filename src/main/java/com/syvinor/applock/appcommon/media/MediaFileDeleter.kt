/*
 * Deletes a file along one of two paths chosen by API level. On R and later it calls File.delete
 * directly. Below R it asks findMediaUri for the file's MediaStore Uri and removes that row
 * through deleteUri and the ContentResolver. A RecoverableSecurityException from the resolver is
 * returned as NeedsUserApproval with the Uri instead of being thrown.
 */
package com.syvinor.applock.appcommon.media

import android.app.RecoverableSecurityException
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File

internal object MediaFileDeleter {

    fun deleteFile(context: Context, file: File): DeleteResult {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val deleted = file.delete()
            if (deleted) Deleted else NotDeleted
        } else {
            val uri = findMediaUri(context, file.absolutePath)

            if (uri != null) {
                try {
                    if (deleteUri(context, uri) > 0) Deleted else NotDeleted
                } catch (e: RecoverableSecurityException) {
                    DeleteResult.NeedsUserApproval(
                        uri = uri,
                        exception = e,
                    )
                }
            } else {
                // The path is not indexed as an image or video, so the file is removed directly.
                val deleted = file.delete()
                if (deleted) Deleted else NotDeleted
            }
        }
    }

    @Throws(RecoverableSecurityException::class)
    fun deleteUri(context: Context, uri: Uri): Int {
        return context.contentResolver.delete(uri, null, null)
    }

    fun findMediaUri(context: Context, filePath: String): Uri? {
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        // Matches rows whose DATA column equals the absolute path exactly, passed as a bound
        // argument.
        val selection = "${MediaStore.MediaColumns.DATA}=?"
        val selectionArgs = arrayOf(filePath)

        val tables = listOf(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        )

        // Images are queried before Video, and the first hit's _ID is appended to its table Uri,
        // so id 42 yields the images Uri ending in /42.
        for (table in tables) {
            context.contentResolver
                .query(table, projection, selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                        val id = cursor.getLong(idColumn)
                        return Uri.withAppendedPath(table, id.toString())
                    }
                }
        }
        // Reached when no query finds a row for the path.
        return null
    }
}
