/*
 * Persists the storage-shrink compression level, output mode and a one-time sheet flag in a
 * private shared-preferences file, storing each enum by its name. The preferences object is
 * fetched again on every access, and setters use apply, so writes finish asynchronously.
 */
package com.syvinor.applock.feature.bratelin

import android.content.Context
import com.syvinor.applock.appbase.application.App

object BrateLinPrefs {
    private val prefs get() = App.instance.getSharedPreferences("storage_shrink_prefs", Context.MODE_PRIVATE)

    /**
     * A missing or unrecognised stored value reads back as MEDIUM, which makes MEDIUM the default
     * level.
     */
    var compressionLevel: ShrinkCompressionLevel
        get() = when (prefs.getString("compression_level", null)) {
            "LOW" -> ShrinkCompressionLevel.LOW
            "HIGH" -> ShrinkCompressionLevel.HIGH
            "MAXIMUM" -> ShrinkCompressionLevel.MAXIMUM
            else -> ShrinkCompressionLevel.MEDIUM
        }
        set(value) {
            prefs.edit().putString("compression_level", value.name).apply()
        }

    /**
     * Anything other than KEEP_BOTH, including no stored value, reads back as REPLACE.
     */
    var outputMode: ShrinkOutputMode
        get() = when (prefs.getString("output_mode", null)) {
            "KEEP_BOTH" -> ShrinkOutputMode.KEEP_BOTH
            else -> ShrinkOutputMode.REPLACE
        }
        set(value) {
            prefs.edit().putString("output_mode", value.name).apply()
        }

    var outputModeSheetShown: Boolean
        get() = prefs.getBoolean("output_mode_sheet_shown", false)
        set(value) {
            prefs.edit().putBoolean("output_mode_sheet_shown", value).apply()
        }
}
