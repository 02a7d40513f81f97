/*
 * Sorts app items by name ignoring case; lowercasing with Locale.ROOT keeps the order the same on
 * every device locale.
 */
package app.block.ui

import java.util.Comparator
import java.util.Locale

class AppNameComparator : Comparator<AppBlockItem> {
    override fun compare(a: AppBlockItem, b: AppBlockItem): Int {
        return a.appName.lowercase(Locale.ROOT).compareTo(b.appName.lowercase(Locale.ROOT))
    }
}
