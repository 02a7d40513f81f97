package app.home

import androidx.recyclerview.widget.RecyclerView
import app.ui.chrome.SmartHubAnalytics

class RailScrollListener : RecyclerView.OnScrollListener() {
    public var scrolled = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the first drag (state 1) of the rail is reported
        if (scrolled || newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }
        // The flag is set before logging. Clearing the public scrolled flag lets the next drag be
        // reported again.
        scrolled = true
        SmartHubAnalytics.railScroll()
    }
}
