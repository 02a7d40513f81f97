package com.syvinor.applock.feature.docviewer.model

import java.util.Locale

enum class DocType(
    val label: String,
    val extensions: List<String>,
    val mimeTypes: List<String>,
) {
    PDF("PDF", listOf("pdf"), listOf("application/pdf")),
    WORD(
        "Word",
        listOf("doc", "docx"),
        listOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        ),
    ),
    EXCEL(
        "Excel",
        listOf("xls", "xlsx"),
        listOf(
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        ),
    ),
    PPT(
        "PowerPoint",
        listOf("ppt", "pptx"),
        listOf(
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        ),
    ),
    ;

    companion object {
        fun fromExtension(ext: String?): DocType? {
            val e = ext?.trim()?.removePrefix(".")?.lowercase(Locale.ROOT) ?: return null
            return values().firstOrNull { e in it.extensions }
        }

        fun fromMimeType(mime: String?): DocType? {
            val m = mime?.trim()?.lowercase(Locale.ROOT) ?: return null
            return values().firstOrNull { m in it.mimeTypes }
        }

        /** The file name's extension decides; the MIME type is used when the name has none we know. */
        fun resolve(name: String, mimeType: String?): DocType? =
            fromExtension(name.substringAfterLast('.', "")) ?: fromMimeType(mimeType)

        /** A selection matching every known extension (by name) or MIME type; values go as arguments. */
        fun mediaStoreSelection(nameColumn: String, mimeColumn: String): Pair<String, Array<String>> {
            val extensions = values().flatMap { it.extensions }
            val mimes = values().flatMap { it.mimeTypes }
            val clauses = extensions.map { "$nameColumn LIKE ?" } + mimes.map { "$mimeColumn = ?" }
            val args = extensions.map { "%.$it" } + mimes
            return clauses.joinToString(" OR ") to args.toTypedArray()
        }

        /** A query naming a type ("pdf", "docx", "word", "excel", "ppt", "powerpoint"…). */
        fun fromSearchQuery(query: String): DocType? {
            val q = query.trim().removePrefix(".").lowercase(Locale.ROOT)
            if (q.isEmpty()) return null
            return values().firstOrNull { q in it.extensions || q == it.label.lowercase(Locale.ROOT) || q == it.name.lowercase(Locale.ROOT) }
        }

        /** The MIME type to share [displayName] with: by its extension, else by [type], else any. */
        fun shareMimeType(displayName: String, type: DocType?): String {
            val ext = displayName.substringAfterLast('.', "").lowercase(Locale.ROOT)
            val byExt = fromExtension(ext)
            if (byExt != null) return byExt.mimeTypes[byExt.extensions.indexOf(ext).coerceAtLeast(0)]
            return type?.mimeTypes?.last() ?: "*/*"
        }
    }
}
