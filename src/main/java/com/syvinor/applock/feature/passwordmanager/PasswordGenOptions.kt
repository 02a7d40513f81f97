/*
 * Holds generator settings. hasAnyCharset is false only when all four character-set flags are off,
 * and avoidAmbiguous does not count toward it.
 */
package com.syvinor.applock.feature.passwordmanager

data class PasswordGenOptions(
    val length: Int = 14,
    val upper: Boolean = true,
    val lower: Boolean = true,
    val digits: Boolean = true,
    val symbols: Boolean = true,
    val avoidAmbiguous: Boolean = false
) {
    fun hasAnyCharset() = upper || lower || digits || symbols
}
