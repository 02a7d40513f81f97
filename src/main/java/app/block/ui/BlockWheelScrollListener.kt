/*
 * Keeps a wheel column's item scaling in step with scrolling, and reports a selection change only
 * once scrolling has settled with no scroll still pending.
 */
package app.block.ui

import androidx.recyclerview.widget.RecyclerView

import com.syvinor.applock.business.appblock.ui.BlockWheelColumnView

class BlockWheelScrollListener(val wheelColumn: BlockWheelColumnView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        val column = wheelColumn
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !column.scrollPending) {
            column.notifySelectionIfChanged()
        }
        column.updateItemScale()
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        wheelColumn.updateItemScale()
    }
}
