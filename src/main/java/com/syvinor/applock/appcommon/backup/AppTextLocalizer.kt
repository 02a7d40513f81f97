package com.syvinor.applock.appcommon.backup

import android.content.Context
import java.util.Locale

/** The language the app shows its texts in: the one of its resources' configuration. */
fun Context.resolveAppLanguage(): String =
    resources.configuration.locales.takeIf { !it.isEmpty }?.get(0)?.language
        ?: Locale.getDefault().language

object AppTextLocalizer {

    /**
     * Writes the digits of [text] in the digits of [language] (Arabic-Indic for Arabic, Persian
     * digits for Persian), so a count inside a message matches the language's script.
     */
    fun localizeForLanguage(language: String, text: String): String {
        val zero = when (language) {
            "ar" -> '\u0660'
            "fa" -> '\u06F0'
            else -> return text
        }
        return buildString(text.length) {
            text.forEach { c -> append(if (c in '0'..'9') zero + (c - '0') else c) }
        }
    }
}
