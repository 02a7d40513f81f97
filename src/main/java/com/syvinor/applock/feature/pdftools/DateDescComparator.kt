/*
 * Sorts documents newest first by comparing b's listDate against a's, which reverses the ascending
 * order of compareValues.
 */
package com.syvinor.applock.feature.pdftools

/** Ordena por data, mais recente primeiro. */
internal class DateDescComparator : Comparator<com.syvinor.applock.feature.docviewer.model.DocumentFile> {
    override fun compare(
        a: com.syvinor.applock.feature.docviewer.model.DocumentFile,
        b: com.syvinor.applock.feature.docviewer.model.DocumentFile,
    ): Int = compareValues(b.listDate, a.listDate)
}
