package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel
import app.databinding.PdfPageItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PDF page adapter with coroutine-based rendering, LRU bitmap cache,
 * search highlight overlays, and night-mode color inversion.
 */
class PdfPageAdapter(
    private val onPageClick: () -> Unit
) : RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    inner class PageViewHolder(
        private val binding: PdfPageItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sizes the item for the current fit mode, then shows the cached bitmap or the shimmer
         * placeholder.
         */
        fun bind(position: Int, cachedBitmap: Bitmap?) {
            // FIT_WIDTH  → item is one viewport high (when the viewport height is known)
            // FIT_HEIGHT → normal wrap-content sizing
            val vh = if (fitMode == PdfViewerViewModel.FitMode.FIT_WIDTH && viewportHeightPx > 0)
                viewportHeightPx else ViewGroup.LayoutParams.WRAP_CONTENT

            // Layout params are null before the view is first attached, so default RecyclerView
            // params are created.
            val rlp = itemView.layoutParams ?: RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rlp.height = vh
            itemView.layoutParams = rlp

            // Keep inner container in sync so scaling logic has a fixed reference height
            val ivlp    = binding.ivPage.layoutParams
            ivlp.height = vh
            binding.ivPage.layoutParams = ivlp

            updateBitmap(cachedBitmap)

            binding.root.setOnClickListener {
                onPageClick.invoke()
            }

        }

        /** Release ImageView bitmap reference without touching the cache. */
        fun clear() {
            binding.ivPage.setImageBitmap(null)
        }

        /**
         * A usable bitmap is shown with the night-mode filter; a recycled one is detached first so
         * it is never drawn, and the shimmer is shown instead.
         */
        fun updateBitmap(bitmap: Bitmap?) {
            val iv = binding.ivPage
            iv.setImageDrawable(null)
            if (bitmap != null && !bitmap.isRecycled) {
                iv.setImageBitmap(bitmap)
                iv.colorFilter = if (isInverted) {
                    // Each of R, G and B becomes 255 minus its value and alpha is kept, so white
                    // paper turns black.
                    ColorMatrixColorFilter(
                        ColorMatrix(
                            floatArrayOf(
                                -1f, 0f, 0f, 0f, 255f,
                                0f, -1f, 0f, 0f, 255f,
                                0f, 0f, -1f, 0f, 255f,
                                0f, 0f, 0f, 1f, 0f
                            )
                        )
                    )
                } else {
                    null
                }
                binding.shimmer.visibility = View.GONE
                iv.visibility = View.VISIBLE
            } else if (bitmap != null) {
                iv.setImageBitmap(null)
                binding.shimmer.visibility = View.VISIBLE
                iv.visibility = View.GONE
            } else {
                binding.shimmer.visibility = View.VISIBLE
                iv.visibility = View.GONE
            }
        }
    }

    // ── Fields ────────────────────────────────────────────────────

    private var renderer      : PdfRenderer? = null
    private var itemCount     = 0
    /** Width available for page bitmaps, taken from the RecyclerView or [setRasterContentWidth]. */
    private var rasterContentWidth = 0   // 0 = not yet known; set from measuredWidth on first VH creation
    /** Fallback raster width (screen width) used while the RecyclerView width is unknown. */
    private var fallbackWidthPx    = 0
    /** Height of the PDF viewport in px; used for FIT_WIDTH item height and FIT_HEIGHT rendering. */
    private var viewportHeightPx   = 0

    /**
     * Inversion is a display-time color filter, not baked into the bitmaps, so a rebind is enough
     * and the cache is kept.
     */
    var isInverted = false
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    var fitMode   : PdfViewerViewModel.FitMode = PdfViewerViewModel.FitMode.FIT_WIDTH
        set(value) {
            if (field == value) return
            field = value
            // Evict old bitmaps (wrong width/height) before notifying layout change
            clearCache()
            notifyDataSetChanged()
        }

    private var searchHighlights : Map<Int, List<RectF>> = emptyMap()

    /**
     * Only touched on the main thread: jobs start on Dispatchers.Main and return there after the
     * IO render.
     */
    private val renderJobs = mutableMapOf<Int, Job>()
    /**
     * LRU bitmap cache, initially capped at 1/8 of VM heap.
     * sizeOf returns allocationByteCount so the cap is enforced in bytes, not entry count.
     */
    val bitmapCache = BitmapLruCache(defaultCacheBytes())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Pre-allocated Paint for search highlights — avoids allocation in the render loop.
    private val highlightPaint = Paint().apply {
        // Translucent (alpha 150 of 255) so page text stays visible beneath a highlight.
        color = Color.argb(150, 255, 210, 0)
        style = Paint.Style.FILL
    }

    // ── Adapter overrides ─────────────────────────────────────────

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // Priority: actual RecyclerView content width → fallback screen width → zero (wait).
        val recyclerWidth = when {
            parent.measuredWidth > 0 -> parent.measuredWidth
            parent.width > 0         -> parent.width
            else                     -> 0
        }
        when {
            recyclerWidth > 0          -> rasterContentWidth = recyclerWidth
            // The screen-width fallback is taken only once and never below 200 px; a later
            // measured width takes precedence.
            fallbackWidthPx == 0       -> fallbackWidthPx =
                parent.context.resources.displayMetrics.widthPixels.coerceAtLeast(200)
        }
        // Capture viewport height so FIT_WIDTH pages can be made to exactly fill one screen.
        if (viewportHeightPx == 0) {
            viewportHeightPx = (parent.height - parent.paddingTop - parent.paddingBottom)
                .takeIf { it > 0 }
                ?: parent.context.resources.displayMetrics.heightPixels
        }
        val binding = PdfPageItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PageViewHolder(binding)
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        // Drops only the view's reference; the cache entry stays, so scrolling back rebinds from
        // cache.
        holder.clear()
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Clear stale bitmap first — prevents wrong/recycled bitmap flash on reuse
        holder.clear()
        // Only bind if the bitmap is valid; discard a stale cache entry that was externally recycled.
        val cachedEntry = bitmapCache.get(position)
        val cached = cachedEntry?.takeIf { !it.isRecycled }
        // A recycled entry is removed so it stops counting against the byte budget and the page is
        // rendered again.
        if (cachedEntry != null && cached == null) bitmapCache.remove(position)
        holder.bind(position, cached)
        if (cached == null) startRenderJob(position)
    }

    override fun onBindViewHolder(
        holder: PageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Partial rebind: only the image changes, while sizing and the click listener stay from
        // the last full bind. A bitmap evicted in between shows the shimmer.
        if (payloads.contains(PAYLOAD_BITMAP_READY)) {
            holder.updateBitmap(bitmapCache.get(position))
        } else {
            // Full rebind — do NOT call clear() here; onBindViewHolder will handle it.
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount() = itemCount

    // ── Internal helpers ──────────────────────────────────────────

    private fun clearCache() {
        renderJobs.values.forEach { it.cancel() }
        renderJobs.clear()
        bitmapCache.evictAll()
    }

    /** Grows or shrinks the cache so it holds between 8 and 16 bitmaps of this size. */
    fun ensureCacheBudget(bitmap: Bitmap) {
        // Example: a 1080x1528 ARGB_8888 page is 6,600,960 bytes, so the budget stays within
        // 52,807,680..105,615,360; a heap share of 67,108,864 is kept unchanged.
        val bytes = bitmap.allocationByteCount
        if (bytes > 0) {
            val budget = defaultCacheBytes().coerceIn(bytes * 8, bytes * 16)
            if (budget != bitmapCache.maxSize()) {
                bitmapCache.resize(budget)
            }
        }
    }

    /** Renders one page at the size given by the current fit mode, with search highlights drawn on top. */
    fun renderPageBitmap(renderer: PdfRenderer, index: Int): Bitmap? {
        return try {
            // PdfRenderer allows one open page at a time and renders run concurrently on IO
            // threads, so open, render and close are serialized on the renderer.
            synchronized(renderer) {
                val page = renderer.openPage(index)
                try {
                val pageWidth = page.width.toFloat().coerceAtLeast(1f)
                val pageHeight = page.height.toFloat().coerceAtLeast(1f)
                val (width, height) = when (fitMode) {
                    PdfViewerViewModel.FitMode.FIT_WIDTH -> {
                        // Example: width 1080 and a 612x792 page give 1080x1397; with no known
                        // width the page is rasterized at twice its own size.
                        val w = rasterContentWidth.takeIf { it > 0 }
                            ?: fallbackWidthPx.takeIf { it > 0 }
                            ?: (2 * pageWidth).toInt().coerceAtLeast(1)
                        Pair(w, (w * pageHeight / pageWidth).toInt().coerceAtLeast(1))
                    }
                    PdfViewerViewModel.FitMode.FIT_HEIGHT -> {
                        // Example: viewport 2000 and a 612x792 page give 1545x2000.
                        val h = viewportHeightPx.takeIf { it > 0 } ?: (2 * pageHeight).toInt()
                        Pair((h * pageWidth / pageHeight).toInt().coerceAtLeast(1), h)
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The new bitmap is transparent and rendering may leave areas unpainted, so a
                // white base is laid first.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                val highlights = searchHighlights[index]
                if (!highlights.isNullOrEmpty()) {
                    val canvas = Canvas(bitmap)
                    // Highlight rects are in page units and are scaled to bitmap pixels, e.g. 1080
                    // / 612 ≈ 1.765.
                    val scaleX = width / pageWidth
                    val scaleY = height / pageHeight
                    for (rect in highlights) {
                        canvas.drawRect(
                            rect.left * scaleX,
                            rect.top * scaleY,
                            rect.right * scaleX,
                            rect.bottom * scaleY,
                            highlightPaint
                        )
                    }
                }
                bitmap
                } finally {
                    page.close()
                }
            }
        } catch (e: Exception) {
            // Any failure, including an index past the page count from notifyRenderRange, yields
            // null, so nothing is cached and the shimmer stays.
            null
        }
    }

    private fun startRenderJob(position: Int) {
        // An in-flight job for the same page is not duplicated; with no renderer yet nothing is
        // scheduled.
        if (renderJobs[position]?.isActive == true) return
        val r    = renderer ?: return
        // Launch without snapshotting fitMode/fallbackWidthPx — the coroutine reads them
        // at the time the IO block actually executes, so a fitMode change between scheduling
        // and execution is handled correctly (dimensions are recomputed inside IO).
        renderJobs[position] = scope.launch {
            // A job cancelled mid-render throws when withContext returns, so a bitmap sized for an
            // old mode or document is never cached.
            val bitmap = withContext(Dispatchers.IO) { renderPageBitmap(r, position) }
            renderJobs.remove(position)
            if (bitmap == null) return@launch
            ensureCacheBudget(bitmap)
            bitmapCache.put(position, bitmap)
            // The payload lets the holder swap only the image instead of a full rebind.
            notifyItemChanged(position, PAYLOAD_BITMAP_READY)
        }
    }

    /**
     * Starts render jobs for [start..end] that are not yet cached or in-flight.
     */
    fun notifyRenderRange(start: Int, end: Int) {
        for (pos in start..end) {
            // The range is inclusive; get also marks cached pages as recently used, so nearby
            // pages are evicted last.
            if (bitmapCache.get(pos) == null) startRenderJob(pos)
        }
    }

    fun release() {
        renderJobs.values.forEach { it.cancel() }
        renderJobs.clear()
        // Recycle bitmaps explicitly
        bitmapCache.snapshot().values.also { bitmapCache.evictAll() }.forEach { bmp ->
            if (!bmp.isRecycled) bmp.recycle()
        }
        // After this the scope starts no further render jobs.
        scope.cancel()
    }

    /**
     * Set the actual width (px) available for page bitmap rendering.
     */
    fun setRasterContentWidth(widthPx: Int) {
        val clamped = widthPx.coerceAtLeast(1)
        // A width change alters every bitmap size, so the whole cache is dropped; repeating the
        // same width does nothing.
        if (clamped == rasterContentWidth) return
        rasterContentWidth = clamped
        clearCache()
        notifyDataSetChanged()
    }

    fun setSearchHighlights(highlights: Map<Int, List<RectF>>) {
        // Highlights are drawn into the bitmaps themselves, so every cached page must be
        // re-rendered.
        searchHighlights = highlights
        clearCache()
        notifyDataSetChanged()
    }

    /** Sets the viewport height; only FIT_HEIGHT bitmaps depend on it, so only they are re-rendered. */
    fun setViewportHeightPx(heightPx: Int) {
        val clamped = heightPx.coerceAtLeast(1)
        if (clamped == viewportHeightPx) return
        viewportHeightPx = clamped
        if (fitMode == PdfViewerViewModel.FitMode.FIT_HEIGHT) {
            clearCache()
        }
        // FIT_WIDTH items take the viewport height, so every mode rebinds.
        notifyDataSetChanged()
    }

    /**
     * Wire a new renderer + page count into the adapter.
     */
    fun submitPages(renderer: PdfRenderer, count: Int) {
        // Jobs are cancelled before the renderer is swapped, so no render of the old document
        // lands in the cache.
        clearCache()
        this.renderer  = renderer
        this.itemCount = count
        // Cached view dimensions are kept — they belong to the RecyclerView, not the PDF.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Matched in the payload overload of onBindViewHolder to update only the image.
         */
        const val PAYLOAD_BITMAP_READY = "PAYLOAD_BITMAP_READY"

        /** 1/8 of the VM heap, clamped to Int range. */
        private fun defaultCacheBytes(): Int =
            (Runtime.getRuntime().maxMemory() / 8).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }
}
