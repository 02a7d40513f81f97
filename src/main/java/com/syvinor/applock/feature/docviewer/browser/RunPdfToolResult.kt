package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.pdftools.Saved

/**
 * Any exception thrown by work becomes a failed Result instead of propagating.
 */
private suspend fun runPdfToolResult(work: () -> List<Saved>): Result<List<Saved>> {
    return runCatching(work)
}
