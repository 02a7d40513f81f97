package com.syvinor.applock.feature.docviewer

import android.content.Context
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object DocumentMaterializer {

    fun materialize(context: Context, uri: Uri, fileName: String): MaterializedDocument {
        DocViewerSettings.ensureInit()
        if (uri.scheme == "file") {
            val path = uri.path
            if (!path.isNullOrEmpty()) {
                val file = File(path)
                if (file.isFile && file.length() > 0L) {
                    return MaterializedDocument(file, deleteOnClose = false)
                }
            }
        }

        // "report.pdf" gives "pdf", a name with no dot gives "bin", and the extension is capped at
        // 12 characters; nanoTime varies the cache name on each call.
        val ext = fileName.substringAfterLast('.', "bin").take(12)
        val out = File(context.cacheDir, "docview_${System.nanoTime()}.$ext")
        out.parentFile?.mkdirs()

        try {
            // A file descriptor is tried first. If the provider returns null or cannot open one,
            // an input stream is used instead.
            val copied = runCatching { context.contentResolver.openFileDescriptor(uri, "r") }.getOrNull()?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { input ->
                    BufferedOutputStream(FileOutputStream(out), 8 * 1024).use { output ->
                        input.copyTo(output)
                    }
                }
            } ?: context.contentResolver.openInputStream(uri)?.use { input ->
                BufferedOutputStream(FileOutputStream(out), 8 * 1024).use { output ->
                    input.copyTo(output)
                }
            }

            // copied is null when no stream could be opened, and a zero-byte copy also counts as a
            // failure.
            if (copied != null && out.length() > 0L) {
                return MaterializedDocument(out, deleteOnClose = true)
            }
        } catch (e: Exception) {
            // Read failures fall through to the cleanup and error below.
        }
        runCatching { out.delete() }
        throw IllegalStateException("Cannot read document: $uri")
    }
}
