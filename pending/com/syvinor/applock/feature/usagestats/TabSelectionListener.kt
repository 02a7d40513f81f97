package com.syvinor.applock.feature.usagestats

import com.google.android.material.tabs.TabLayout

/** Tab change listener. Tab positions map to the Tab.TODAY /
 *  Tab.SEVEN_DAYS / Tab.THIRTY_DAYS enum order. */
internal class TabSelectionListener(private val fragment: UsageStatsFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions outside 0..2 are ignored.
        when (tab.position) {
            0 -> fragment.viewModel.selectTab(UsageStatsViewModel.Tab.TODAY)
            1 -> fragment.viewModel.selectTab(UsageStatsViewModel.Tab.SEVEN_DAYS)
            2 -> fragment.viewModel.selectTab(UsageStatsViewModel.Tab.THIRTY_DAYS)
        }
    }
    /**
     * Reselecting a tab does not reload data.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) { /* no-op */ }
    override fun onTabReselected(tab: TabLayout.Tab) { /* no-op */ }
}
