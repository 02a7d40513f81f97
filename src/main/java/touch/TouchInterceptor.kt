package touch

import android.view.MotionEvent
import android.view.View

/**
 * Backdrop touch handler of the overlays: it consumes every touch, so nothing behind an open
 * overlay reacts. kind names the overlay that uses it (6 the base activity's, 7 the two-button one).
 */
class TouchInterceptor(val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
