/*
 * Each emitted invert flag goes to the page adapter, and the invert button and page list
 * background are restyled so the controls match how pages are drawn.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.syvinor.applock.R
import kotlinx.coroutines.flow.FlowCollector

class InvertModeCollector(private val activity: PdfViewerActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.pageAdapter.setInverted(value)
        // One colour tints both the icon and the label: active when inverted, inactive otherwise.
        val color = if (value) activity.colorActive else activity.colorInactive
        activity.pdfBinding.ivInvert.imageTintList = ColorStateList.valueOf(color)
        activity.pdfBinding.tvInvert.setTextColor(color)
        activity.pdfBinding.rvPages.setBackgroundColor(
            ContextCompat.getColor(activity,
                if (value) R.color.pdf_viewer_page_bg_inverted else R.color.pdf_viewer_page_bg
            )
        )
    }
}
