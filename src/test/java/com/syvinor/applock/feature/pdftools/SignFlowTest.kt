package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignFlowTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun layout(view: View, w: Int, h: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
    }

    @Test
    fun drawSavePlaceAndStampASignature() {
        val pad = SignaturePadView(context).also { layout(it, 400, 200) }
        val inkStates = mutableListOf<Boolean>()
        pad.setOnInkChanged { inkStates += it }
        assertNull(pad.toBitmap())
        touch(pad, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(pad, MotionEvent.ACTION_MOVE, 150f, 90f)
        touch(pad, MotionEvent.ACTION_UP, 150f, 90f)
        val drawn = pad.toBitmap()!!
        // Cropped to the stroke, not the whole pad.
        assertTrue(drawn.width in 100..130 && drawn.height in 40..70)
        val id = SignatureStore.save(context, drawn)

        val placements = ArrayList<SignaturePlacementView.SignaturePlacement>()
        var changes = 0
        val view = SignaturePlacementView(context).also { layout(it, 400, 400) }
        view.setPlacements(placements)
        view.setBitmapOf { SignatureStore.load(context, it) }
        view.setOnPlacementsChanged { changes++ }
        view.showPage(1, Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888))
        view.addPlacement(1, id)
        val placed = placements.single()
        assertEquals(0.35f, placed.left, 0.001f)
        // Dragging the middle of the box moves it by a fraction of the page (page is 200 px wide here).
        val startX = 100f + (placed.left + placed.width / 2) * 200f
        val startY = (placed.top + placed.height / 2) * 400f
        touch(view, MotionEvent.ACTION_DOWN, startX, startY)
        touch(view, MotionEvent.ACTION_MOVE, startX - 1000f, startY)
        touch(view, MotionEvent.ACTION_UP, startX - 1000f, startY)
        assertEquals(0f, placed.left, 0.001f)
        assertEquals(2, changes)

        pad.clear()
        assertEquals(listOf(true, false), inkStates)

        val doc = PdfTestFiles.pdf(context.cacheDir, "to_sign.pdf", 2)
        val stamps = placements.map { SignatureStamp(it.pageIndex, it.signatureId, it.left, it.top, it.width, it.height) }
        val signed = PdfDocumentEditor.stampSignatures(context, doc, stamps) { SignatureStore.load(context, it) }
        PDDocument.load(signed).use { out -> assertEquals(1, out.getPage(1).resources.xObjectNames.count()) }
    }
}
