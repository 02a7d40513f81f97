package com.syvinor.applock.feature.docviewer

/**
 * Sets up Apache POI for the viewers once: it must not look for a font system, and its colour
 * getters are only used where java.awt.Color can be loaded.
 */
object DocViewerSettings {
    @Volatile
    private var initialized = false

    /** True when java.awt.Color loads, so POI's awt colour properties can be read. */
    val canUsePoiAwtColorProperties: Boolean by lazy {
        try {
            java.awt.Color(0, 0, 0).rgb
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun ensureInit() {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            System.setProperty("org.apache.poi.ss.ignoreMissingFontSystem", "true")
            System.setProperty("java.awt.headless", "true")
            initialized = true
        }
    }
}
