/*
 * Dispatches one of several callbacks by callbackId: ids 0 to 2 act on a DocumentFile inside a
 * DocumentListFragment, and any other id loads from SignatureStore with the activity's application
 * context and a String key. The first three return Unit, while the last returns whatever load
 * returns.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.SignatureStore

class DocumentActionHandler(private val target: Any, private val callbackId: Int) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        when (callbackId) {
            0 -> {
                val fragment = target as DocumentListFragment
                val doc = p1 as DocumentFile
                if (fragment.viewModel.isMultiSelect.value) fragment.viewModel.toggleSelection(doc)
                else fragment.openDocument(doc)
            }
            1 -> {
                val fragment = target as DocumentListFragment
                val doc = p1 as DocumentFile
                // A long press enters multi-select only from normal mode and seeds it with this
                // document's id; in multi-select it does nothing.
                if (!fragment.viewModel.isMultiSelect.value) fragment.viewModel.enterMultiSelect(doc.id)
            }
            2 -> {
                val fragment = target as DocumentListFragment
                val doc = p1 as DocumentFile
                fragment.viewModel.toggleFavorite(doc.id)
            }
            else -> { return SignatureStore.load((target as DocumentBrowserActivity).applicationContext, p1 as String) }
        }
        return Unit
    }
}
