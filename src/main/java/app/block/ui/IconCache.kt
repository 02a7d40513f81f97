/*
 * Keeps app icons in an LRU cache measured in kilobytes. A bitmap icon counts its byte size
 * divided by 1024, with a floor of 1, so 10000 bytes counts as 9 and 500 bytes as 1. Any other
 * drawable counts a flat 64.
 */
package app.block.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache

class IconCache(size: Int) : LruCache<String, Drawable>(size) {
        override fun sizeOf(key: String, value: Drawable): Int {
            val bitmap = (value as? BitmapDrawable)?.bitmap
            return if (bitmap != null) {
                (bitmap.byteCount / 1024).coerceAtLeast(1)
            } else {
                64
            }
        }
    }
