/*
 * Compares entries by lowercased title, so "Apple" and "apple" tie and a stable sort keeps their
 * order.
 */
package com.syvinor.applock.feature.passwordmanager

/**
 * Sort by title (case-insensitive).
 */
class PasswordTitleComparator : Comparator<PasswordEntry> {
    override fun compare(a: PasswordEntry, b: PasswordEntry): Int {
        return compareValues(a.title.lowercase(), b.title.lowercase())
    }
}
