/*
 * Stops the wheel column's ancestors from taking over a gesture as soon as a touch starts, and
 * returns false so the RecyclerView still handles every event itself.
 */
package app.block.ui

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.syvinor.applock.business.appblock.ui.BlockWheelColumnView

class BlockWheelTouchInterceptor(val wheelColumn: BlockWheelColumnView) :
    RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            wheelColumn.disallowParentIntercept(rv)
        }
        return false
    }
}
