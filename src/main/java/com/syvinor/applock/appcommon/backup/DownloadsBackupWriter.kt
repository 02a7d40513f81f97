/*
 * Replaces a named file in the shared Downloads collection on Android 10 and later. A filename
 * matching a FeatureBackupKind is routed to the kind overload, which clears old copies through
 * DownloadsMediaStore. Any other name has every row with that display name deleted first. Both
 * paths end in writeToDownloads, which inserts a pending entry, streams the bytes and then
 * publishes it.
 */
package com.syvinor.applock.appcommon.backup

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Writes backup files to the public Downloads directory via MediaStore.
 */
object DownloadsBackupWriter {

    /**
     * MediaStore.Downloads and RELATIVE_PATH exist only from API 29 (Q).
     */
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Write [data] to Downloads as [filename], replacing any existing file with same name.
     * Returns true on success.
     */
    fun write(context: Context, filename: String, data: ByteArray): Boolean {
        if (!isSupported()) return false
        // Known backup filenames take the kind-specific deletion path instead of the query below.
        val feature = FeatureBackupKind.entries.find { it.filename == filename }
        if (feature != null) return write(context, feature, data)
        val resolver = context.contentResolver
        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        resolver.query(
            collection,
            arrayOf(MediaStore.Downloads._ID),
            "${MediaStore.Downloads.DISPLAY_NAME} = ?",
            arrayOf(filename),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // Each matching row is deleted, so duplicate names are all removed before the new
                // file is written.
                resolver.delete(ContentUris.withAppendedId(collection, id), null, null)
            }
        }
        return writeToDownloads(context, filename, data)
    }

    /** Replaces the existing backup file of [kind] with [data]. */
    fun write(context: Context, kind: FeatureBackupKind, data: ByteArray): Boolean {
        if (!isSupported()) return false
        DownloadsMediaStore.deleteExisting(context, kind)
        return writeToDownloads(context, kind.filename, data)
    }

    fun writeToDownloads(context: Context, filename: String, data: ByteArray): Boolean {
        val resolver = context.contentResolver
        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, filename)
            put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // The pending flag keeps the entry hidden from other apps while the bytes are being
            // written.
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        // Returns false if MediaStore refuses the insert or, below, if no output stream can be
        // opened.
        val uri = resolver.insert(collection, values) ?: return false
        resolver.openOutputStream(uri)?.use { out ->
            out.write(data)
        } ?: return false

        // The values are cleared so the update changes only IS_PENDING.
        values.clear()
        values.put(MediaStore.Downloads.IS_PENDING, 0)
        // Clearing the pending flag makes the finished file visible.
        resolver.update(uri, values, null, null)
        return true
    }
}
