package com.syvinor.applock.feature.pdftools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PdfPageLargeItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

/** Full-size page pager; each page is drawn inside a fixed-size sheet. */
class PdfPagePagerAdapter(
    private val renderer: PdfDocumentRenderer,
    private val itemWidth: Int,
    private val sheetWidth: Int,
    private val sheetHeight: Int,
    private val rotations: Map<Int, Int> = emptyMap(),
) : RecyclerView.Adapter<PdfPagePagerAdapter.PagerPageViewHolder>() {
    /**
     * Renders resume on the main thread so notifyItemChanged runs on the UI thread.
     */
    private val renderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val renderJobs = mutableMapOf<Int, Job>()

    override fun getItemCount(): Int = renderer.pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerPageViewHolder =
        PagerPageViewHolder(
            PdfPageLargeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun onBindViewHolder(holder: PagerPageViewHolder, position: Int) {
        holder.bind(position)
        if (renderer.cachedLarge(position) == null) {
            val running = renderJobs[position]
            // Finished jobs stay in the map; the isActive check stops duplicate renders for one
            // page.
            if (running == null || !running.isActive) {
                renderJobs[position] = renderScope.launch {
                    withContext(Dispatchers.IO) { renderer.renderLarge(position, sheetWidth, sheetHeight) }
                    notifyItemChanged(position, PAYLOAD_PAGE)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: PagerPageViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A full bind runs for an empty payload list, so layout sizes are reapplied there.
        if (PAYLOAD_PAGE in payloads) holder.bindPage(position) else onBindViewHolder(holder, position)
    }

    /** Rebinds only the page bitmap of [position], keeping the sheet size unchanged. */
    fun refreshPage(position: Int) {
        // Positions outside 0 until itemCount are ignored, never passed on to notifyItemChanged.
        if (position !in 0 until itemCount) return
        notifyItemChanged(position, PAYLOAD_PAGE)
    }

    fun release() {
        renderJobs.values.forEach { it.cancel() }
        renderJobs.clear()
        // After the scope is cancelled, later binds cannot start a render.
        renderScope.cancel()
    }

    inner class PagerPageViewHolder(
        val binding: PdfPageLargeItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Layout params can be null before the view is attached. Width is set on every bind
            // because a recycled holder may carry other params.
            itemView.layoutParams = (
                itemView.layoutParams
                    ?: RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                .apply { width = itemWidth; height = ViewGroup.LayoutParams.MATCH_PARENT }
            // Fixed, equal, rotate-invariant page-card size — identical for every holder, so the
            // card never resizes between pages even if a recycled holder rotates.
            binding.flSheet.updateLayoutParams {
                width = sheetWidth
                height = sheetHeight
            }
            bindPage(position)
        }

        /** Shows the cached page bitmap, turned by its current rotation and fitted to the card. */
        fun bindPage(position: Int) {
            val bitmap = renderer.cachedLarge(position)
            binding.ivThumb.setImageBitmap(bitmap)
            val deg = rotations[position] ?: 0
            binding.ivThumb.rotation = deg.toFloat()
            // The fixed card is upright, so a quarter-turned page overhangs it; shrink the turned
            // sheet so its short side (the visible height) spans the card — kept inside it.
            val scale = if (deg % 180 != 0 && sheetWidth > 0 && sheetHeight > 0) {
                // Example: a 900 × 1273 card holding a quarter-turned page is scaled to 900 / 1273
                // ≈ 0.71.
                minOf(sheetWidth, sheetHeight).toFloat() / max(sheetWidth, sheetHeight)
            } else {
                1f
            }
            binding.ivThumb.scaleX = scale
            binding.ivThumb.scaleY = scale
            // Keep the card rounded at every rotation: re-assert the outline clip so a turned
            // sheet's scaled bounds never strip the radius.
            binding.flSheet.clipToOutline = true
            // The skeleton covers the card until renderLarge caches the bitmap and the payload
            // rebind arrives.
            binding.vSkeleton.isVisible = bitmap == null
        }
    }

    private companion object {
        const val PAYLOAD_PAGE = "PAYLOAD_PAGE"
    }
}
