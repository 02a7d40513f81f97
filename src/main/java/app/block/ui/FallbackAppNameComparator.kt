/*
 * Orders items by the delegate first and breaks ties by case-insensitive app name, so items the
 * delegate treats as equal still sort alphabetically.
 */
package app.block.ui

import java.util.Comparator
import java.util.Locale

class FallbackAppNameComparator(
    @JvmField val delegate: Comparator<AppBlockItem>,
) : Comparator<AppBlockItem> {
    override fun compare(a: AppBlockItem, b: AppBlockItem): Int {
        val primary = delegate.compare(a, b)
        if (primary != 0) return primary
        return a.appName.lowercase(Locale.ROOT).compareTo(b.appName.lowercase(Locale.ROOT))
    }
}
