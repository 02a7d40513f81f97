/*
 * Turns taps on the zoom container into actions. A double tap animates to zoom 2.5 at the tap's x,
 * or back to 1 once zoom is above 1.1. A confirmed single tap is passed on as a click.
 */
package app.docviewer.zoom

import android.view.GestureDetector
import android.view.MotionEvent
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer

class ZoomGestureListener(private val container: PdfZoomContainer) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        container.animateZoomTo(if (container.zoom > 1.1f) 1f else 2.5f, e.x)
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        container.performClick()
        return true
    }
}
