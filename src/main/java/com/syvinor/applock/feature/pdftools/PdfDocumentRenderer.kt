package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.LruCache
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import com.syvinor.applock.feature.docviewer.MaterializedDocument
import java.io.Closeable

/**
 * One open PDF with two bitmap caches over a single [PdfRenderer]: a byte-bounded one for
 * thumbnails and a three-entry one for large pages. [PdfRenderer] allows only one open page at a
 * time, hence rendering under the instance lock. Renders are fitted inside the requested bounds.
 */
class PdfDocumentRenderer private constructor(
    private val source: MaterializedDocument,
    private val descriptor: ParcelFileDescriptor,
    private val renderer: PdfRenderer,
    private val memoryFactor: Int,
) : Closeable {

    /**
     * Starts at the 4 MiB floor and is re-bounded after the first thumbnail render.
     */
    private val thumbCache = BitmapLruCache(MIN_THUMB_BUDGET)
    private val largeCache = LruCache<Int, Bitmap>(LARGE_CACHE_SIZE)

    private var closed = false

    val pageCount: Int = renderer.pageCount

    /** Width / height of the page, defaulting to A4 portrait when unreadable. */
    fun aspectOf(index: Int): Float {
        synchronized(this) {
            if (closed) return A4_ASPECT
            return try {
                val page = renderer.openPage(index)
                // Only the height is raised to 1 so the division never divides by zero.
                val aspect = page.width.toFloat() / page.height.toFloat().coerceAtLeast(1f)
                page.close()
                // A zero, negative or non-finite ratio falls back to A4.
                aspect.takeIf { it.isFinite() && it > 0f } ?: A4_ASPECT
            } catch (e: Exception) {
                A4_ASPECT
            }
        }
    }

    /** Cache-only lookup — never renders, never locks. */
    fun cachedThumb(index: Int): Bitmap? {
        // A bitmap recycled by close() is dropped from the cache rather than handed out.
        val bitmap = thumbCache.get(index) ?: return null
        return if (bitmap.isRecycled) { thumbCache.remove(index); null } else bitmap
    }

    /** See [cachedThumb]. */
    fun cachedLarge(index: Int): Bitmap? {
        val bitmap = largeCache.get(index) ?: return null
        return if (bitmap.isRecycled) { largeCache.remove(index); null } else bitmap
    }

    /** Renders the page fitted inside [maxWidthPx] x [maxHeightPx], keeping its aspect ratio. */
    fun renderThumb(index: Int, maxWidthPx: Int, maxHeightPx: Int): Bitmap? =
        renderBitmap(index, maxWidthPx, maxHeightPx, thumbCache)

    /** Like [renderThumb], but stored in the large-page cache. */
    fun renderLarge(index: Int, maxWidthPx: Int, maxHeightPx: Int): Bitmap? =
        renderBitmap(index, maxWidthPx, maxHeightPx, largeCache)

    /** Renders the page fitted inside the bounds and stores it in [cache]. */
    fun renderBitmap(
        index: Int, maxWidthPx: Int, maxHeightPx: Int, cache: LruCache<Int, Bitmap>,
    ): Bitmap? {
        // Non-positive bounds would give a zero-sized bitmap, so nothing is rendered.
        if (maxWidthPx <= 0 || maxHeightPx <= 0) return null
        synchronized(this) {
            if (closed) return null
            val bitmap = try {
                val page = renderer.openPage(index)
                try {
                val width = page.width.toFloat().coerceAtLeast(1f)
                val height = page.height.toFloat().coerceAtLeast(1f)
                // For example, a 612 x 792 page in 300 x 300 bounds scales by 0.379 to 231 x 300.
                val scale = minOf(maxWidthPx / width, maxHeightPx / height)
                // Truncation never exceeds the bounds and never drops below 1 px.
                val targetWidth = (width * scale).toInt().coerceIn(1, maxWidthPx)
                val targetHeight = (height * scale).toInt().coerceIn(1, maxHeightPx)
                val rendered = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888).apply {
                    eraseColor(Color.WHITE) // PDFs render on transparency
                    page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
                rendered
                } finally {
                    page.close()
                }
            } catch (e: Exception) {
                null
            } ?: return null
            if (cache === thumbCache) {
                // Re-bound the thumb cache by the size of the pages actually rendered;
                // shrinking evicts overflow.
                bitmap.allocationByteCount.takeIf { it > 0 }?.let {
                    // For example, a 240,000-byte thumb with factor 8 is raised to the 4 MiB
                    // floor. With factor 4 it gives 960,000 bytes, since the floor is two thumbs.
                    // The 20 MiB cap keeps the result within Int.
                    val target = (it.toLong() * memoryFactor).let { bytes ->
                        if (memoryFactor >= MEMORY_MULTIPLE_HIGH) bytes.coerceIn(MIN_THUMB_BUDGET.toLong(), MAX_THUMB_BUDGET)
                        else bytes.coerceIn(it.toLong() * 2, MAX_THUMB_BUDGET)
                    }.toInt()
                    // Resize only on change, since a resize can evict entries.
                    if (target != thumbCache.maxSize()) thumbCache.resize(target)
                }
            }
            // The large cache counts entries, so it holds three pages whatever their size.
            cache.put(index, bitmap) // may evict an older page
            return bitmap
        }
    }

    /** Frees the large-page cache. */
    fun releaseLargePages() {
        largeCache.evictAll()
    }

    /** Frees the thumbnail cache. */
    fun releaseThumbs() {
        thumbCache.evictAll()
    }

    override fun close() {
        synchronized(this) {
            // Repeated calls do nothing.
            if (closed) return
            closed = true
            // Recycle explicitly rather than rely on GC; snapshot first since eviction empties the caches.
            val bitmaps = thumbCache.snapshot().values + largeCache.snapshot().values
            thumbCache.evictAll()
            largeCache.evictAll()
            bitmaps.forEach { if (!it.isRecycled) it.recycle() }
            // Later renders find [closed] and return null.
            runCatching { renderer.close() }
            runCatching { descriptor.close() }
        }
        // The materialized source is closed outside the lock.
        runCatching { source.close() }
    }

    companion object {

        private const val A4_ASPECT = 0.70665085f
        /**
         * Floor and starting size of the thumbnail budget, in bytes.
         */
        private const val MIN_THUMB_BUDGET = 4 * 1024 * 1024
        private const val MAX_THUMB_BUDGET = 20L * 1024 * 1024
        private const val LARGE_CACHE_SIZE = 3
        private const val MEMORY_MULTIPLE_HIGH = 8
        private const val MAX_PDF_BYTES = 50L * 1024 * 1024
        private const val MAX_PDF_PAGES = 500

        /**
         * Materializes the document and opens it. Throws `.TooLarge` over the size or page limit,
         * `.PasswordProtected` when the renderer reports a [SecurityException], and `.Unreadable`
         * for other open failures. `memoryFactor` scales the thumbnail cache budget.
         */
        fun open(
            context: Context, uri: Uri, fileName: String,
            memoryFactor: Int = MEMORY_MULTIPLE_HIGH,
        ): PdfDocumentRenderer {
            val source = DocumentMaterializer.materialize(context, uri, fileName)
            // Nullable so the catch can close it only if it was opened.
            var descriptor: ParcelFileDescriptor? = null
            try {
                // The size is checked before any descriptor is opened.
                if (source.file.length() > MAX_PDF_BYTES) throw PdfToolsRepository.PdfToolsException.TooLarge
                descriptor = ParcelFileDescriptor.open(source.file, ParcelFileDescriptor.MODE_READ_ONLY)
                val renderer = try {
                    PdfRenderer(descriptor) // encrypted PDFs throw SecurityException here
                } catch (se: SecurityException) {
                    throw PdfToolsRepository.PdfToolsException.PasswordProtected
                } catch (e: Exception) {
                    throw PdfToolsRepository.PdfToolsException.Unreadable
                }
                // The renderer is closed here, while the catch below closes the descriptor and
                // source.
                if (renderer.pageCount > MAX_PDF_PAGES) {
                    renderer.close()
                    throw PdfToolsRepository.PdfToolsException.TooLarge
                }
                return PdfDocumentRenderer(
                    source,
                    descriptor,
                    renderer,
                    memoryFactor
                )
            } catch (e: Throwable) {
                runCatching { descriptor?.close() }
                runCatching { source.close() }
                throw e
            }
        }
    }
}
