/*
 * Switches the Excel viewer to the sheet of the tapped tab.
 */
package com.syvinor.applock.feature.docviewer.viewer

import com.google.android.material.tabs.TabLayout

class ExcelTabSelectionListener(private val activity: ExcelViewerActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Find highlights and the match count are cleared first, so results from the previous
        // sheet don't carry over.
        activity.webView.clearMatches()
        activity.tvSearchCount.text = ""
        activity.showSheet(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
