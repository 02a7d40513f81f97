/*
 * Applies pinch gestures to the container's zoom and horizontal pan, then clamps, re-pads and
 * redraws it.
 */
package app.docviewer.zoom

import android.view.ScaleGestureDetector
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer

class ZoomScaleListener(private val container: PdfZoomContainer) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val oldZoom = container.zoom
        container.zoom = (container.zoom * detector.scaleFactor).coerceIn(1f, 5f)
        // Keeps the content under the fingers fixed. For example, with focusX 100, panX 0, oldZoom
        // 1 and a new zoom of 2, panX becomes 100 - 100 * 2 = -100.
        container.panX =
            detector.focusX - ((detector.focusX - container.panX) / oldZoom) * container.zoom

        container.clampTranslation()
        container.updatePadding()
        container.invalidate()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Stops a running zoom animation so it cannot overwrite the pinch values, and keeps the
        // parent from taking over the gesture.
        container.zoomAnimator?.cancel()
        container.parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (container.zoom <= 1.01f) {
            container.panX = 0f
            container.updatePadding()
            container.invalidate()
        }
    }
}
