/*
 * Wraps the list that work returns, or any exception it throws, in a Result.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.pdftools.SavedDocument

private suspend fun runPdfToolResult(work: () -> List<SavedDocument>): Result<List<SavedDocument>> {
    return runCatching(work)
}
