package com.syvinor.applock.feature.docviewer

/** One-time setup before documents are read; records whether java.awt colours can be used. */
object DocViewerSettings {

    @Volatile
    var canUsePoiAwtColorProperties: Boolean = false
        private set

    @Volatile
    private var initialized = false

    @Synchronized
    fun ensureInit() {
        if (initialized) return
        canUsePoiAwtColorProperties = runCatching { Class.forName("java.awt.Color") }.isSuccess
        initialized = true
    }
}
