package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One row per slide. Slides are drawn by [renderer] off the main thread (see renderPptSlide) and
 * kept in an LRU cache of at most [MAX_CACHED] bitmaps; rows are sized by the fit mode.
 */
class PptSlideAdapter(
    private val scope: CoroutineScope,
    val renderer: suspend (Int) -> Bitmap?,
) : RecyclerView.Adapter<PptSlideAdapter.SlideViewHolder>() {

    enum class FitMode { FIT_WIDTH, FIT_HEIGHT }

    class SlideViewHolder(val frame: FrameLayout, val image: ImageView) : RecyclerView.ViewHolder(frame)

    val bitmapCache = PptSlideBitmapCache()
    val renderJobs = HashMap<Int, Job>()

    private var slideCount = 0
    private var fitMode = FitMode.FIT_WIDTH
    private var inverted = false
    private var listWidthPx = 0
    private var viewportHeightPx = 0
    private val handler = Handler(Looper.getMainLooper())
    private val trimRunnable = Runnable { trimCache() }

    fun submitSlideCount(count: Int) {
        clearCache()
        slideCount = count.coerceAtLeast(0)
        notifyDataSetChanged()
    }

    fun setFitMode(mode: FitMode) {
        if (fitMode == mode) return
        fitMode = mode
        notifyDataSetChanged()
    }

    fun setInverted(value: Boolean) {
        if (inverted == value) return
        inverted = value
        notifyDataSetChanged()
    }

    fun setListWidthPx(px: Int) {
        listWidthPx = px.coerceAtLeast(0)
    }

    fun setViewportHeightPx(px: Int) {
        viewportHeightPx = px.coerceAtLeast(0)
    }

    /** The render size changed: every cached slide is drawn again. */
    fun refreshAfterRasterChange() {
        clearCache()
        notifyDataSetChanged()
    }

    /** Starts rendering the slides in [first]..[last] that are neither cached nor in flight. */
    fun prefetchRange(first: Int, last: Int) {
        if (slideCount <= 0) return
        for (position in first.coerceAtLeast(0)..last.coerceAtMost(slideCount - 1)) {
            if (bitmapCache[position] == null) startRender(position)
        }
    }

    private fun startRender(position: Int) {
        if (renderJobs[position]?.isActive == true) return
        renderJobs[position] = scope.launch { renderPptSlide(this@PptSlideAdapter, position) }
    }

    fun evictBitmap(position: Int) {
        val bmp = bitmapCache[position] ?: return
        if (!bmp.isRecycled) bmp.recycle()
    }

    fun onBitmapCached(position: Int) {
        // The newest slide is the most recently used one; nothing else to track.
        bitmapCache[position]
    }

    fun scheduleTrimCache() {
        handler.removeCallbacks(trimRunnable)
        handler.post(trimRunnable)
    }

    private fun trimCache() {
        while (bitmapCache.size > MAX_CACHED) {
            val eldest = bitmapCache.keys.first()
            evictBitmap(eldest)
            bitmapCache.remove(eldest)
        }
    }

    fun clearCache() {
        renderJobs.values.forEach { it.cancel() }
        renderJobs.clear()
        bitmapCache.values.forEach { if (!it.isRecycled) it.recycle() }
        bitmapCache.clear()
    }

    fun release() {
        handler.removeCallbacks(trimRunnable)
        clearCache()
    }

    override fun getItemCount(): Int = slideCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val frame = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val image = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setBackgroundColor(Color.WHITE)
        }
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return SlideViewHolder(frame, image)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        val lp = holder.image.layoutParams
        lp.height = if (fitMode == FitMode.FIT_HEIGHT && viewportHeightPx > 0) viewportHeightPx else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.image.layoutParams = lp
        bindBitmap(holder, position)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("bitmap_ready")) bindBitmap(holder, position) else onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: SlideViewHolder) {
        holder.image.setImageBitmap(null)
    }

    private fun bindBitmap(holder: SlideViewHolder, position: Int) {
        val bmp = bitmapCache[position]?.takeIf { !it.isRecycled }
        holder.image.setImageBitmap(bmp)
        holder.image.colorFilter = if (inverted) ColorMatrixColorFilter(ColorMatrix(INVERT)) else null
        if (bmp == null) {
            // A placeholder height in the slide's usual 4:3 ratio until the bitmap arrives.
            if (fitMode == FitMode.FIT_WIDTH && listWidthPx > 0) holder.image.minimumHeight = listWidthPx * 3 / 4
            startRender(position)
        } else {
            holder.image.minimumHeight = 0
        }
    }

    companion object {
        const val MAX_CACHED = 8
        private val INVERT = floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f,
        )
    }
}
