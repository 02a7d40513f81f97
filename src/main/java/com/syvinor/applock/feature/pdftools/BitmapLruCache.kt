/*
 * LRU bitmap cache keyed by Int whose size limit counts allocated bitmap bytes, not entries.
 */
package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import android.util.LruCache

internal class BitmapLruCache(maxSizeBytes: Int) : LruCache<Int, Bitmap>(maxSizeBytes) {
    override fun sizeOf(key: Int, value: Bitmap): Int = value.allocationByteCount
}
