/*
 * LRU cache of bitmaps keyed by Int, where each entry costs its allocation size in bytes, so
 * maxSize is a byte budget.
 */
package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache2(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    override fun sizeOf(key: Int, value: Bitmap): Int {
        return value.allocationByteCount
    }
}
