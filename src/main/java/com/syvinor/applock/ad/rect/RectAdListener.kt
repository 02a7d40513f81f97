package com.syvinor.applock.ad.rect

/** The rect loaders' name for [AdRectLoadListener]. */
typealias RectAdListener = AdRectLoadListener
