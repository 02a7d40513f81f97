package com.syvinor.applock.feature.docviewer.model

import android.net.Uri
import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import java.util.Locale

data class DocumentFile(
    val id: Long,
    val name: String,
    val uri: Uri,
    val size: Long,
    val lastModified: Long,
    val type: DocType,
    /** Stable identity across Uri / absolute path. */
    val contentKey: String,
    val filePath: String? = null,
    /** Last opened in the viewer (ms). */
    val lastViewedAt: Long = 0L,
    val isFavorite: Boolean = false,
    /** Date added in ms; used for list ordering when modified is older. */
    val dateAdded: Long = 0L,
) : Serializable {
    /** Newest of lastModified and dateAdded. */
    val listDate: Long get() = maxOf(lastModified, dateAdded)
    /**
     * Binary units: 1536 bytes shows "1.5 KB" and 1048576 shows "1.0 MB". The decimal separator
     * follows the default locale.
     */
    val displaySize: String
        get() = when {
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> "%.1f KB".format(size / 1024f)
            else -> "%.1f MB".format(size / (1024f * 1024f))
        }
    /**
     * Short date in the device locale, taken from listDate rather than lastModified.
     */
    val displayDate: String
        get() {
            val format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
            return format.format(Date(listDate))
        }
}
