package app.dialog3

import android.view.View
import android.view.ViewGroup

/**
 * Row steps of [LockedSuccessSheet]: (row, sheet) slides the row out; (sheet, row) removes the
 * slid-out row and re-evaluates the lists.
 */
class SheetRowTask(private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        if (first is View && second is LockedSuccessSheet) {
            second.slideOutRow(first)
        } else if (first is LockedSuccessSheet && second is View) {
            (second.parent as? ViewGroup)?.removeView(second)
            first.refresh()
        }
    }
}
