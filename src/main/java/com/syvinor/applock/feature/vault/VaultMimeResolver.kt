/*
 * Picks a MIME type for a vault file, preferring the content resolver's answer and falling back to
 * the file name's extension.
 */
package com.syvinor.applock.feature.vault

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale

object VaultMimeResolver {

    fun mimeFromFileName(fileName: String): String? {
        // The extension is the text after the last dot, lowercased, so "Photo.JPG" looks up "jpg".
        // A name without a dot yields an empty extension and null.
        val ext = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (ext.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }

    fun resolveMimeType(context: Context, uri: Uri, fileName: String): String {
        val fromResolver = context.contentResolver.getType(uri)
        // The generic application/octet-stream answer counts as unknown so the extension can be
        // tried. If the extension gives nothing, the resolver's own value is still returned before
        // the final default.
        if (fromResolver != null && fromResolver.isNotBlank() && fromResolver != "application/octet-stream") {
            return fromResolver
        }
        return mimeFromFileName(fileName) ?: fromResolver ?: "application/octet-stream"
    }
}
