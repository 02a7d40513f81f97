package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.Bitmap

/** Access-ordered (LRU) bitmap cache keyed by slide index. */
class PptSlideBitmapCache : LinkedHashMap<Int, Bitmap>(16, 0.75f, true)
