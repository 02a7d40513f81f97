/*
 * Restyles the tab labels on every select and unselect. The file count is refreshed only when a
 * tab is selected, and tapping the tab that is already selected scrolls the current list to the
 * top.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.google.android.material.tabs.TabLayout

/** Tab selection listener for browser/tools segment switching. */
internal class DocumentTabListener(
    private val activity: DocumentBrowserActivity,
) : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.styleTabLabels()
        activity.bindFileCount()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.styleTabLabels()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        activity.scrollCurrentListToTop()
    }
}
