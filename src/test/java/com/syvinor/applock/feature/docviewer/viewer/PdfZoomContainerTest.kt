package com.syvinor.applock.feature.docviewer.viewer

import android.view.View
import android.widget.FrameLayout
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfZoomContainerTest {

    private fun container(): Pair<PdfZoomContainer, View> {
        val zoom = PdfZoomContainer(RuntimeEnvironment.getApplication())
        val child = FrameLayout(RuntimeEnvironment.getApplication())
        zoom.addView(child)
        zoom.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        zoom.layout(0, 0, 400, 800)
        return zoom to child
    }

    @Test
    fun zoomKeepsTheContentOverTheWidthAndTheLastPageReachable() {
        val (zoom, child) = container()
        zoom.zoom = 2f
        zoom.panX = 100f
        zoom.clampTranslation()
        assertEquals(0f, zoom.panX)
        zoom.panX = -1000f
        zoom.clampTranslation()
        assertEquals(-400f, zoom.panX)
        zoom.updatePadding()
        assertEquals(2f, child.scaleX)
        assertEquals(-400f, child.translationX)
        // At 2x only the top half of the list is on screen, so it gets half the height as padding.
        assertEquals(400, child.paddingBottom)

        zoom.resetZoom()
        assertEquals(1f, child.scaleX)
        assertEquals(0, child.paddingBottom)
    }

    @Test
    fun rotationSwapsTheContentSides() {
        val (zoom, child) = container()
        zoom.rotate(90)
        zoom.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        zoom.layout(0, 0, 400, 800)
        assertEquals(800, child.width)
        assertEquals(400, child.height)
        assertEquals(90f, child.rotation)
        zoom.rotate(270)
        assertEquals(0, zoom.rotationDegrees)
    }
}
