package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.docviewer.DocumentDeleteHelper
import com.syvinor.applock.feature.docviewer.model.DocumentFile

/** Deletes the document's URI via the approval path and returns the helper's result. */
internal fun DocumentBrowserActivity.approvalDeleteResult(doc: DocumentFile): Int {
    // This runs on the caller's thread. The Int comes straight from the helper.
    return DocumentDeleteHelper.deleteUriForApproval(applicationContext, doc.uri)
}
