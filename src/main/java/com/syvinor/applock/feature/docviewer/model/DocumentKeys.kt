/*
 * Builds string keys matching documents for favorites and viewed times: a full path wins, then
 * parent directory plus name, then the Uri; prefixes "p:" and "u:" keep path and Uri keys apart.
 */
package com.syvinor.applock.feature.docviewer.model

import android.net.Uri
import java.io.File

/**
 * Stable string id used to match documents for favorites / viewed.
 */
object DocumentKeys {
    fun from(path: String?, parentPath: String?, name: String, uri: Uri): String {
        if (!path.isNullOrBlank()) return pathKey(path)
        if (!parentPath.isNullOrBlank()) {
            // Trailing slashes are trimmed so "/docs/" and "/docs" give the same key.
            val pp = parentPath.trimEnd('/')
            return "p:/$pp/$name"
        }
        return "u:${uri}"
    }

    fun pathKey(path: String): String {
        val canonical = try {
            File(path).absolutePath
        } catch (e: Exception) {
            path
        }
        return "p:$canonical"
    }

    fun fromUri(uri: Uri, @Suppress("UNUSED_PARAMETER") displayName: String): String = "u:$uri"
}
