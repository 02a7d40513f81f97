/*
 * Only position 1 shows the tools view; every other position passes false. Reselecting position 0
 * scrolls the list to the top, and unselecting a tab does nothing.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.google.android.material.tabs.TabLayout

/** Tab selection listener for browser view switching. */
internal class ToolsTabListener(
    private val activity: DocumentBrowserActivity,
) : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.showToolsTab(tab.position == 1)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        if (tab.position == 0) activity.scrollCurrentListToTop()
    }
}
