package app.docviewer.zoom

import android.animation.ValueAnimator
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer

class ZoomAnimationListener(
    private val container: PdfZoomContainer,
    private val startValue: Float,
    private val endValue: Float,
    private val startOffset: Float,
    private val offsetFactor: Float
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Zoom is interpolated linearly, e.g. 1 to 2.5 at fraction 0.4 gives 1.6. panX follows zoom
     * and snaps to 0 near 1.0, so no leftover shift remains.
     */
    override fun onAnimationUpdate(anim: ValueAnimator) {

        // calculate the new zoom value
        container.zoom = (endValue - startValue) * anim.animatedFraction + startValue

        // calculate the new horizontal offset
        container.panX = startOffset - offsetFactor * container.zoom

        // when the zoom is back at about 1.0, reset the offset to 0
        if (container.zoom <= 1.01f) container.panX = 0f

        container.clampTranslation()
        container.updatePadding()
        container.invalidate()
    }
}
