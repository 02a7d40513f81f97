/*
 * Compares lowercased names, so names that differ only in case compare as equal and keep their
 * order in a stable sort.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.docviewer.model.DocumentFile

/** Orders documents by name, ignoring case. */
internal class DocumentNameComparator : Comparator<DocumentFile> {
    override fun compare(a: DocumentFile, b: DocumentFile): Int = compareValues(a.name.lowercase(), b.name.lowercase())
}
