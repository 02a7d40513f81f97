/*
 * Copies a finished temporary PDF into shared storage and returns the name it was saved under with
 * a Uri for it. Both public entry points pick MediaStore insertion on API 29 and later, or a
 * direct file write below that. Both delete the temp file in a finally block, whether the save
 * succeeds or throws. saveBeside aims for the source document's folder, while saveToDownloads
 * passes no source, so both write paths fall back to the public Downloads folder.
 */
package com.syvinor.applock.feature.pdftools

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import java.io.File
import kotlin.text.substringBeforeLast
import kotlin.text.removePrefix
import kotlin.text.startsWith
import kotlin.text.trim

internal object ExportSaver {

    /** The stem of [source]'s name with [suffix] appended. */
    fun suggestedBaseName(source: DocumentFile, suffix: String): String =
        source.name.substringBeforeLast('.', source.name) + suffix

    /**
     * Writes [temp] into the same folder as [source] under [displayName] (or a derived `<base><suffix>.pdf`
     * if null), then deletes [temp]. Throws on failure. On API 29+ this goes through MediaStore; below
     * that the file is written directly and then scanned.
     */
    fun saveBeside(
        context: Context,
        source: DocumentFile,
        temp: File,
        suffix: String,
        displayName: String? = null,
    ): SavedDocument {
        // Only the last dot is cut, and a name with no dot is kept whole, so "report.pdf" with
        // suffix "_signed" gives "report_signed.pdf", and "scan" gives "scan_signed.pdf".
        val name = displayName ?: "${source.name.substringBeforeLast('.', source.name)}$suffix.pdf"
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                copyToMediaStore(context, source, temp, name)
            } else {
                copyToDownloadsLegacy(context, source, temp, name)
            }
        } finally {
            // Wrapped in runCatching so a failed delete cannot replace the save's own exception or
            // its returned result.
            runCatching { temp.delete() }
        }
    }

    /**
     * Writes [temp] to the public `Downloads` folder under [displayName] (no source-folder
     * preference), then deletes [temp]. Throws on failure.
     */
    fun saveToDownloads(context: Context, temp: File, displayName: String): SavedDocument {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                copyToMediaStore(context, null, temp, displayName)
            } else {
                copyToDownloadsLegacy(context, null, temp, displayName)
            }
        } finally {
            runCatching { temp.delete() }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyToMediaStore(context: Context, source: DocumentFile?, temp: File, displayName: String): SavedDocument {
        val sourcePath = source?.filePath
        // Only sources under the primary external storage root keep their folder: with root
        // "/storage/emulated/0", "/storage/emulated/0/Documents/a.pdf" gives "Documents/", while a
        // file directly in the root trims to an empty string and falls back to Downloads.
        val relativePath = when {
            source == null || sourcePath == null -> Environment.DIRECTORY_DOWNLOADS
            !sourcePath.startsWith(Environment.getExternalStorageDirectory().absolutePath) -> Environment.DIRECTORY_DOWNLOADS
            else -> File(sourcePath).parent
                ?.removePrefix(Environment.getExternalStorageDirectory().absolutePath)
                ?.trim('/')
                ?.takeIf { it.isNotEmpty() }
                ?.plus("/") ?: Environment.DIRECTORY_DOWNLOADS
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // The row stays pending, and hidden from other apps, until the bytes are fully written
            // and the flag is cleared below.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // A null insert throws here, and the caller's finally block still deletes the temp file.
        val uri = context.contentResolver.insert(collection, values)
            ?: throw IllegalStateException("MediaStore rejected the new document")
        try {
            context.contentResolver.openOutputStream(uri)?.use { out ->
                temp.inputStream().buffered().use { it.copyTo(out) }
            } ?: throw IllegalStateException("Cannot open the new document for writing")
        } catch (failure: Exception) {
            // Don't leave a half-written row behind if the write fails.
            runCatching { context.contentResolver.delete(uri, null, null) }
            // The exception is rethrown after the row is removed, so the caller still sees the
            // failure.
            throw failure
        }
        // Clear IS_PENDING so the row becomes visible to other apps.
        context.contentResolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        // Poll briefly until the row reports a non-zero size, then read back its display name,
        // falling back to the requested name if it can't be read.
        val deadline = SystemClock.elapsedRealtime() + 3_000L
        // The loop waits for about 3 seconds at most, checking every 40 ms. A failed or empty
        // query counts as size 0, and the method carries on after the deadline even if no size was
        // ever seen.
        var observedSize = 0L
        while (SystemClock.elapsedRealtime() < deadline) {
            observedSize = runCatching { context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else 0L } }.getOrNull() ?: 0L
            if (observedSize > 0L) break
            runCatching { Thread.sleep(40) }
        }
        // The name is read back because the provider may store a name other than the requested
        // one.
        val observedName = runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        }.getOrNull() ?: displayName
        return SavedDocument(observedName, uri)
    }

    @Suppress("DEPRECATION")
    private fun copyToDownloadsLegacy(context: Context, source: DocumentFile?, temp: File, displayName: String): SavedDocument {
        // Below API 29, the target is the source file's parent directory, or public Downloads when
        // there is no source or path; a failed mkdirs is not checked here.
        val sourceParent = source?.filePath?.let { File(it) }?.parentFile
        val directory = sourceParent ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        directory.mkdirs()
        val base = displayName.substringBeforeLast('.', displayName)
        var target = File(directory, displayName)
        var index = 1
        // On a clash the name is numbered, always with a .pdf extension: if "out.pdf" exists, "out
        // (1).pdf" is tried, then "out (2).pdf", and so on.
        while (target.exists()) {
            target = File(directory, "$base ($index).pdf")
            index++
        }
        temp.inputStream().buffered().use { input ->
            target.outputStream().buffered().use { output ->
                input.copyTo(output)
            }
        }
        // The scan is started without a callback and is not awaited, so the method returns before
        // indexing finishes.
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        return SavedDocument(target.name, Uri.fromFile(target))
    }
}
