/*
 * Renders one full-size page at the fixed sheetWidth by sheetHeight on the IO dispatcher. Once it
 * is done, RecyclerView rebinds just that position.
 */
package com.syvinor.applock.feature.pdftools

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPagePagerAdapter(
    private val renderer: PdfDocumentRenderer,
    private val renderScope: CoroutineScope,
    private val sheetWidth: Int,
    private val sheetHeight: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** 在 IO 執行緒繪製大圖頁面，完成且協程仍在執行時以 payload 刷新該項。*/
    private fun startRenderJob(
        index: Int,
    ) {
        renderScope.launch {
            val bmp = withContext(Dispatchers.IO) {
                renderer.renderLarge(index, sheetWidth, sheetHeight)
            }
            // The payload lets a payload-aware bind refresh only the page image instead of
            // rebinding the whole item.
            if (isActive && bmp != null) notifyItemChanged(index, "PAYLOAD_PAGE")
        }
    }
}
