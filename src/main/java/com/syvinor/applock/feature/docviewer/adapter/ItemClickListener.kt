/*
 * Dispatches a click to one of the adapter's callbacks by type code: 0 and 1 open the document, 2
 * toggles favourite, and any other code opens the more menu with the clicked view.
 */
package com.syvinor.applock.feature.docviewer.adapter

import android.view.View
import com.syvinor.applock.feature.docviewer.model.DocumentFile

class ItemClickListener(val adapter: DocumentAdapter, val doc: DocumentFile, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> adapter.onItemClick(doc)
            1 -> adapter.onItemClick(doc)
            2 -> adapter.onFavoriteToggle(doc)
            else -> adapter.onMoreClick(doc, v!!)
        }
    }
}
