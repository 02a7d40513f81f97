package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Robolectric has no PDFium, so android.graphics.pdf.PdfRenderer cannot open a file there. For the
 * tests, this shadow opens and renders pages with pdfbox-android instead, and throws
 * SecurityException for a password-protected file as the platform does.
 */
@Implements(PdfRenderer::class)
class PdfBoxPdfRendererShadow {
    internal lateinit var document: PDDocument
    internal lateinit var renderer: PDFRenderer
    @RealObject
    private lateinit var self: PdfRenderer

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val bytes = FileInputStream(input.fileDescriptor).readBytes()
        document = try {
            PDDocument.load(bytes)
        } catch (e: InvalidPasswordException) {
            throw SecurityException("password required")
        }
        renderer = PDFRenderer(document)
    }

    /** The password form (API 35): a wrong or missing password throws as the platform does. */
    @Implementation(minSdk = 35)
    protected fun __constructor__(input: ParcelFileDescriptor, params: android.graphics.pdf.LoadParams) {
        val bytes = FileInputStream(input.fileDescriptor).readBytes()
        document = try {
            PDDocument.load(bytes, params.password)
        } catch (e: InvalidPasswordException) {
            throw SecurityException("wrong password")
        }
        renderer = PDFRenderer(document)
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, self),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    @Implementation
    fun close() {
        document.close()
    }

    @Implementation
    protected fun finalize() = Unit

    @Implements(PdfRenderer.Page::class)
    class PageShadow {
        private lateinit var owner: PdfBoxPdfRendererShadow
        private var index = 0

        @Implementation
        protected fun __constructor__(outer: PdfRenderer, index: Int) {
            owner = Shadow.extract(outer)
            this.index = index
        }

        @Implementation
        fun getIndex(): Int = index

        @Implementation
        fun getWidth(): Int = owner.document.getPage(index).cropBox.width.toInt()

        @Implementation
        fun getHeight(): Int = owner.document.getPage(index).cropBox.height.toInt()

        @Implementation
        fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
            val page = owner.renderer.renderImage(index, 1f)
            val canvas = Canvas(destination)
            val target = RectF(0f, 0f, destination.width.toFloat(), destination.height.toFloat())
            if (transform != null) canvas.concat(transform)
            canvas.drawBitmap(page, null, if (transform != null) RectF(0f, 0f, page.width.toFloat(), page.height.toFloat()) else target, Paint(Paint.FILTER_BITMAP_FLAG))
            page.recycle()
        }

        @Implementation
        fun close() = Unit

        @Implementation
        protected fun finalize() = Unit
    }
}
