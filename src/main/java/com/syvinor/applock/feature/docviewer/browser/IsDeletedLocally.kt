package com.syvinor.applock.feature.docviewer.browser

import app.junk.JunkFileDeleter
import com.syvinor.applock.feature.docviewer.DocumentDeleteHelper
import com.syvinor.applock.feature.docviewer.model.DocumentFile

/** Deletes the document's local file directly; true only if the file is gone. */
internal fun DocumentBrowserActivity.isDeletedLocally(doc: DocumentFile): Boolean {
    val file = DocumentDeleteHelper.resolveLocalFile(doc) ?: return false
    // A true result from the deleter is not enough. The file must also be absent.
    return JunkFileDeleter.delete(applicationContext, file) && !file.exists()
}
