/*
 * Draws one page thumbnail at the adapter's fixed thumbWidth by thumbHeight on the IO dispatcher,
 * then asks RecyclerView to rebind only that item through a payload.
 */
package com.syvinor.applock.feature.pdftools

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPageGridAdapter(
    private val renderer: PdfDocumentRenderer,
    private val renderScope: CoroutineScope,
    private val thumbWidth: Int,
    private val thumbHeight: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** 在 IO 執行緒繪製縮圖，完成且協程仍在執行時以 payload 刷新該項。*/
    private fun startRenderJob(index: Int) {
        renderScope.launch {
            // Every page renders at the same constructor-given size, and a null bitmap skips the
            // refresh.
            val bmp = withContext(Dispatchers.IO) { renderer.renderThumb(index, thumbWidth, thumbHeight) }
            if (isActive && bmp != null) notifyItemChanged(index, "PAYLOAD_THUMB")
        }
    }
}
