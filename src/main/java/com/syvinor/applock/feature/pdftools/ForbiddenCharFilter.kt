/*
 * InputFilter that drops any inserted character found in SaveAsDialog.INVALID_FILENAME_CHARS.
 */
package com.syvinor.applock.feature.pdftools

import android.text.InputFilter
import android.text.Spanned

/** Bloquea caracteres no válidos para nombres de archivo en el campo. */
class ForbiddenCharFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val filtered = (start until end).map { source[it] }.filter { it !in SaveAsDialog.INVALID_FILENAME_CHARS }
        // Returning null keeps the insertion unchanged. Otherwise only the allowed characters are
        // inserted, so if one of three pasted characters is listed, the other two remain.
        return if (filtered.size == end - start) null else filtered.joinToString("")
    }
}
