/*
 * Finds, locates and deletes backup files in the shared Downloads collection through MediaStore,
 * on Android Q and later only; below Q every method returns an empty result or does nothing. The
 * lookups first match the kind's exact filenames in one query, and only if that finds no row do
 * they try each download-name prefix, keeping the newest row by DATE_MODIFIED. The delete method
 * removes every row matched by either stage.
 */
package com.syvinor.applock.appcommon.backup

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

/** MediaStore Downloads queries for backup files. */
object DownloadsMediaStore {

    val downloadsContentUri: Uri
        get() = MediaStore.Downloads.EXTERNAL_CONTENT_URI

    /**
     * Returns as soon as an exact filename matches; the prefix stage runs only when the names are
     * empty, the cursor is null or no row matched.
     */
    fun queryLatest(context: Context, kind: FeatureBackupKind): BackupInfo {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return BackupInfo(exists = false)
        }
        val resolver = context.contentResolver
        val names = kind.allFilenames
        if (names.isNotEmpty()) {
            // One placeholder per filename, so three names give "?, ?, ?" and each name is passed
            // as a bound argument.
            val placeholders = names.joinToString(", ") { "?" }
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads.DATE_MODIFIED),
                "${MediaStore.Downloads.DISPLAY_NAME} IN ($placeholders)",
                names.toTypedArray(),
                "${MediaStore.Downloads.DATE_MODIFIED} DESC",
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // DATE_MODIFIED is in seconds, so it is scaled to milliseconds; for example
                    // 1700 s becomes 1700000 ms.
                    val modifiedSeconds = cursor.getLong(0)
                    return BackupInfo(exists = true, lastModifiedMs = modifiedSeconds * 1000L)
                }
            }
        }
        // Each prefix query yields its own newest row, and the newest of those across all prefixes
        // is kept.
        var best: BackupInfo? = null
        for (prefix in kind.downloadNamePrefixes) {
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads.DATE_MODIFIED),
                "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?",
                arrayOf("$prefix%"),
                "${MediaStore.Downloads.DATE_MODIFIED} DESC",
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val modifiedSeconds = cursor.getLong(0)
                    val candidate = BackupInfo(exists = true, lastModifiedMs = modifiedSeconds * 1000L)
                    val currentBest = best
                    // Strict greater-than keeps the earlier prefix's row when two rows have the
                    // same time.
                    if (currentBest == null || candidate.lastModifiedMs > currentBest.lastModifiedMs) {
                        best = candidate
                    }
                }
            }
        }
        return best ?: BackupInfo(exists = false)
    }

    /**
     * Uses the same two-stage search as queryLatest, but builds a content URI from the winning
     * row's _ID and returns null when nothing matches.
     */
    fun findLatestUri(context: Context, kind: FeatureBackupKind): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val resolver = context.contentResolver
        val names = kind.allFilenames
        if (names.isNotEmpty()) {
            val placeholders = names.joinToString(", ") { "?" }
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} IN ($placeholders)",
                names.toTypedArray(),
                "${MediaStore.Downloads.DATE_MODIFIED} DESC",
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(downloadsContentUri, cursor.getLong(0))
                }
            }
        }
        var bestId: Long? = null
        // Holds raw seconds; it is only compared with other prefix rows, so it is never scaled.
        var bestModified = 0L
        for (prefix in kind.downloadNamePrefixes) {
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads._ID, MediaStore.Downloads.DATE_MODIFIED),
                "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?",
                arrayOf("$prefix%"),
                "${MediaStore.Downloads.DATE_MODIFIED} DESC",
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(0)
                    val modified = cursor.getLong(1)
                    if (bestId == null || modified > bestModified) {
                        bestId = id
                        bestModified = modified
                    }
                }
            }
        }
        return bestId?.let { ContentUris.withAppendedId(downloadsContentUri, it) }
    }

    /**
     * Unlike the lookups, both stages always run: first every row whose name equals one of the
     * filenames, then every row that starts with a prefix.
     */
    fun deleteExisting(context: Context, kind: FeatureBackupKind) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val resolver = context.contentResolver
        for (name in kind.allFilenames) {
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} = ?",
                arrayOf(name),
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val uri = ContentUris.withAppendedId(downloadsContentUri, id)
                    // Each row is deleted through its own ID URI, and the returned count is not
                    // checked.
                    resolver.delete(uri, null, null)
                }
            }
        }
        for (prefix in kind.downloadNamePrefixes) {
            resolver.query(
                downloadsContentUri,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?",
                arrayOf("$prefix%"),
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val uri = ContentUris.withAppendedId(downloadsContentUri, id)
                    resolver.delete(uri, null, null)
                }
            }
        }
    }
}
