package com.syvinor.applock.feature.docviewer.browser

/** Moves the browser's view pager to the given page without a smooth scroll. */
internal class PageSwitchRunnable(
    private val activity: DocumentBrowserActivity,
    private val page: Int,
    private val mode: Int,
) : Runnable {
    /**
     * Both branches jump to the page without animation, so any mode behaves the same as 0.
     */
    override fun run() {
        when (mode) {
            0 -> activity.binding.viewPager.setCurrentItem(page, false)
            else -> {
                activity.binding.viewPager.setCurrentItem(page, false)
            }
        }
    }
}
