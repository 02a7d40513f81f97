package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Renders a single slide bitmap on the IO dispatcher and stores it in the cache.
 */
internal suspend fun CoroutineScope.renderPptSlide(adapter: PptSlideAdapter, position: Int) {
    // Any renderer failure becomes null, which skips caching and notification.
    val bmp: Bitmap? = try {
        withContext(Dispatchers.IO) { adapter.renderer(position) }
    } catch (e: Throwable) {
        null
    }

    // Cleared before the cancel check, so the job entry is removed in both outcomes.
    adapter.renderJobs.remove(position)

    if (!isActive) {
        // Cancelled while rendering — recycle the orphaned bitmap immediately
        if (bmp != null && !bmp.isRecycled) bmp.recycle()
        return
    }

    if (bmp != null) {
        // Evict a different bitmap cached for this slide before storing the new one
        val existing = adapter.bitmapCache[position]
        // Compared by identity, so the same instance is kept.
        if (existing != null && existing !== bmp) {
            adapter.evictBitmap(position)
            // evictBitmap runs while the old entry is still mapped.
            adapter.bitmapCache.remove(position)
        }
        adapter.bitmapCache[position] = bmp
        adapter.onBitmapCached(position)
        adapter.scheduleTrimCache()
        // Partial bind: only the bitmap changed
        adapter.notifyItemChanged(position, "bitmap_ready")
    }
}
