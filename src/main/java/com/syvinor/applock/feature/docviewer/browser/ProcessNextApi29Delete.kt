/*
 * Deletes the current document of an API 29 batch delete. A direct delete runs first on the IO
 * dispatcher, and if it fails a second delete is tried that may ask the user for consent. Each
 * success records the document, advances api29DeleteIndex and hands control back to the
 * parameterless processNextApi29Delete.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.app.RecoverableSecurityException
import android.os.Build
import androidx.activity.result.IntentSenderRequest
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun DocumentBrowserActivity.processNextApi29Delete(doc: DocumentFile) {
    val deleted = withContext<Boolean>(Dispatchers.IO) {
        com.syvinor.applock.feature.docviewer.DocumentDeleteHelper.attemptDelete(this@processNextApi29Delete, doc).deleted
    }
    if (deleted) {
        api29DeletedIds.add(doc)
        api29DeleteIndex++
        processNextApi29Delete()
        return
    }

    // The second delete may throw RecoverableSecurityException to ask the user for consent.
    try {
        withContext<Unit?>(Dispatchers.IO) {
            com.syvinor.applock.feature.docviewer.DocumentDeleteHelper.deleteUriForApproval(this@processNextApi29Delete, doc.uri).let { }
        }
        api29DeletedIds.add(doc)
        api29DeleteIndex++
        processNextApi29Delete()
    } catch (e: RecoverableSecurityException) {
        // The function returns without advancing api29DeleteIndex, so the document stays pending
        // while the system consent prompt is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val action = e.userAction
            val request =
                IntentSenderRequest.Builder(action.getActionIntent().getIntentSender()).build()
            api29ConsentLauncher.launch(request)
        } else {
            finishApi29Delete(true)
        }
    } catch (t: Exception) {
        finishApi29Delete(true)
    }
}
