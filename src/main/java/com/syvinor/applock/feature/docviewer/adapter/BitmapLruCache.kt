package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.Bitmap
import android.util.LruCache

/** Bitmap LRU cache — evicts by allocated byte size, not entry count. */
class BitmapLruCache(maxBytes: Int) : LruCache<Int, Bitmap>(maxBytes) {
    /**
     * Sizes are in bytes, e.g. a 1080x1397 ARGB_8888 page counts 6,035,040.
     */
    override fun sizeOf(key: Int, value: Bitmap) = value.allocationByteCount
}
