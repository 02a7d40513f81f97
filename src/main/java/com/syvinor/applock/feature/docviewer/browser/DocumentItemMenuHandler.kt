/*
 * Shows the popup menu for one document, anchored to the tapped view. The favourite item is titled
 * by the document's current favourite state, and the split, page delete, rotate, sign and
 * PDF-to-image items are visible only for PDFs. Clicks go to a DocumentItemMenuListener bound to
 * this fragment and document. TextSizeHelper both creates and shows the popup.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import com.syvinor.applock.R
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile

class DocumentItemMenuHandler(private val fragment: DocumentListFragment) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        val doc = p1 as DocumentFile
        val anchor = p2 as View
        val popup = TextSizeHelper.createPopupMenu(fragment.requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.menu_document_item, popup.menu)
        popup.menu.findItem(R.id.action_favorite)?.title = fragment.getString(if (doc.isFavorite) R.string.SBUA1102 else R.string.SBUA1103)
        popup.menu.findItem(R.id.action_split)?.isVisible = doc.type == DocType.PDF
        popup.menu.findItem(R.id.action_page_delete)?.isVisible = doc.type == DocType.PDF
        popup.menu.findItem(R.id.action_rotate)?.isVisible = doc.type == DocType.PDF
        popup.menu.findItem(R.id.action_sign)?.isVisible = doc.type == DocType.PDF
        popup.menu.findItem(R.id.action_pdf_to_image)?.isVisible = doc.type == DocType.PDF
        popup.setOnMenuItemClickListener(DocumentItemMenuListener(fragment, doc))
        TextSizeHelper.showPopupMenu(popup)
        return Unit
    }
}
