/*
 * Orders document files by name, case-insensitively and in descending order.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.docviewer.model.DocumentFile
import java.util.Locale

/** Orders files by lower-cased name, in descending order. */
internal class DocumentNameDescComparator : Comparator<DocumentFile> {
    /**
     * Passing second before first reverses the natural order, so "zeta.pdf" sorts ahead of
     * "Alpha.pdf"; Locale.ROOT keeps lower-casing the same on every device locale.
     */
    override fun compare(first: DocumentFile, second: DocumentFile) = compareValues(
        second.name.lowercase(Locale.ROOT),
        first.name.lowercase(Locale.ROOT),
    )
}
