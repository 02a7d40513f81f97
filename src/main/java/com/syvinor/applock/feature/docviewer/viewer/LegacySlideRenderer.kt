/*
 * Draws one slide of a legacy PowerPoint deck, read through Apache POI's HSLF model, onto an
 * Android Canvas whose units are slide points. renderSlide paints the background color and any
 * background picture, then non-text master and layout shapes, then the slide's own shapes in list
 * order, so later shapes cover earlier ones. Every shape goes through drawTransformed for flip and
 * rotation and then drawShape, which dispatches by type; groups recurse through both. Colors are
 * read only when DocViewerSettings.canUsePoiAwtColorProperties allows it, and most lookups swallow
 * exceptions so one bad shape or property is skipped rather than aborting the slide.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import com.syvinor.applock.feature.docviewer.DocViewerSettings
import kotlin.math.max
import kotlin.math.roundToInt
import org.apache.poi.hslf.usermodel.HSLFAutoShape
import org.apache.poi.hslf.usermodel.HSLFBackground
import org.apache.poi.hslf.usermodel.HSLFGroupShape
import org.apache.poi.hslf.usermodel.HSLFMasterSheet
import org.apache.poi.hslf.usermodel.HSLFPictureShape
import org.apache.poi.hslf.usermodel.HSLFShape
import org.apache.poi.hslf.usermodel.HSLFSimpleShape
import org.apache.poi.hslf.usermodel.HSLFSlide
import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.hslf.usermodel.HSLFTable
import org.apache.poi.hslf.usermodel.HSLFTableCell
import org.apache.poi.hslf.usermodel.HSLFTextParagraph
import org.apache.poi.hslf.usermodel.HSLFTextRun
import org.apache.poi.hslf.usermodel.HSLFTextShape
import org.apache.poi.sl.usermodel.PlaceableShape
import org.apache.poi.sl.usermodel.TextParagraph

@OptIn(kotlin.ExperimentalStdlibApi::class)
class LegacySlideRenderer {

    /**
     * Shared paints are reused by every draw call; each caller sets the color (and stroke width)
     * just before drawing, so a value left over from an earlier shape is never relied on.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Renders a PPT slide into the given canvas at the requested size (in points).
     * Layout / master elements are drawn first, then the slide's own shapes.
     */
    fun renderSlide(slide: HSLFSlide, canvas: Canvas, widthPt: Float, heightPt: Float) {
        val bounds = RectF(0f, 0f, widthPt, heightPt)

        // 1. Slide background
        val slideBgColor = if (slide.followMasterBackground) {
            // Following the master means the layout background wins, then the master's, then the
            // slide's own. For example, a layout with no fill and a master filled blue gives blue,
            // and white is the fallback when none yields a color.
            backgroundColor(slide.slideLayout?.background)
                ?: backgroundColor(slide.masterSheet?.background)
                ?: backgroundColor(slide.background)
                ?: Color.WHITE
        } else backgroundColor(slide.background) ?: Color.WHITE
        // Painting this rectangle first gives the slide an opaque base, so any picture or shape
        // drawn later sits on it.
        fillPaint.color = slideBgColor
        canvas.drawRect(bounds, fillPaint)

        // Background picture: the first candidate that decodes is drawn
        val bgPictures = buildList<ByteArray> {
            // The list keeps the same precedence as the color chain, so the layout picture is
            // tried before the master picture.
            if (!slide.followMasterBackground) {
                slide.background?.fill?.pictureData?.let { add(it.data) }
            } else {
                slide.slideLayout?.background?.fill?.pictureData?.data?.let { add(it) }
                slide.masterSheet?.background?.fill?.pictureData?.data?.let { add(it) }
            }
        }
        for (bgPicData in bgPictures) {
            // A candidate that fails to decode is skipped and the next one is tried.
            val bmp = decodeScaledBitmap(bgPicData, bounds.width(), bounds.height()) ?: continue
            canvas.drawBitmap(bmp, null, bounds, bitmapPaint)
            // The bitmap is used for this one draw only and is recycled at once to free its pixel
            // memory.
            if (!bmp.isRecycled) bmp.recycle()
            break
        }

        // 2. Master / layout shapes
        try {
            // An exception from any master or layout shape stops all remaining master and layout
            // drawing for this slide, but the slide's own shapes below are still drawn.
            if (slide.followMasterObjects || slide.followMasterGraphics) {
                slide.masterSheet?.let { drawMasterShapes(it, canvas) }
                slide.slideLayout?.let { drawMasterShapes(it, canvas) }
            }
        } catch (_: Exception) {}

        // 3. Slide shapes
        for (shape in slide.shapes) {
            // The lambda is needed so the rotation and flip set up by drawTransformed are still in
            // effect while drawShape runs.
            drawTransformed(shape, canvas) { drawShape(shape, canvas) }
        }
    }

    /** Returns the slide size in points, or 720 x 540 when it cannot be read. */
    fun slideSizePoints(show: HSLFSlideShow): Pair<Float, Float> {
        val size = try { show.pageSize } catch (_: Exception) { null } ?: return 720f to 540f
        // Each dimension is clamped to at least 1 point, so a zero-size page can still be drawn
        // without a zero divisor or an empty canvas.
        return size.width.toFloat().coerceAtLeast(1f) to size.height.toFloat().coerceAtLeast(1f)
    }

    private fun drawMasterShapes(sheet: HSLFMasterSheet, canvas: Canvas) {
        for (shape in sheet.shapes) {
            // Skipping every text shape also skips master placeholders, so their prompt text never
            // shows behind slide content.
            if (shape is HSLFTextShape) continue // master text shapes are not drawn
            drawTransformed(shape, canvas) { drawShape(shape, canvas) }
        }
    }

    private fun drawShape(shape: HSLFShape, canvas: Canvas) {
        try {
            // when takes the first matching branch, so each subclass must come before its parent
            // (HSLFTable is a group shape, HSLFAutoShape a text shape).
            when (shape) {
                is HSLFTable -> {
                    drawTable(shape, canvas)
                }
                is HSLFGroupShape -> {
                    drawGroupShape(shape, canvas)
                }
                is HSLFAutoShape -> {
                    drawSimpleShape(shape, canvas)
                }
                is HSLFTextShape -> {
                    // A shape with no usable anchor has no area to fill or clip to, so nothing is
                    // drawn for it.
                    val bounds = shapeBounds(shape) ?: return
                    // Fill background if set
                    val fillColor = if (DocViewerSettings.canUsePoiAwtColorProperties) {
                        safePoiColor { shape.fillColor }?.let { colorToInt(it) }
                    } else null
                    if (fillColor != null) {
                        fillPaint.color = fillColor
                        canvas.drawRect(bounds, fillPaint)
                    }
                    // Draw text
                    canvas.save()
                    // Clipping to the anchor keeps text that overflows the box from painting onto
                    // neighboring shapes.
                    canvas.clipRect(bounds)
                    drawTextShape(shape, canvas, bounds)
                    canvas.restore()
                }
                is HSLFPictureShape -> {
                    val bounds = shapeBounds(shape) ?: return
                    val data = try { shape.pictureData?.data } catch (_: Exception) { null }
                    if (data != null) {
                        // The picture is stretched to fill the anchor exactly, since the source
                        // rectangle is null; the aspect ratio is not preserved.
                        decodeScaledBitmap(data, bounds.width(), bounds.height())?.let { bmp ->
                            canvas.drawBitmap(bmp, null, bounds, bitmapPaint)
                            if (!bmp.isRecycled) bmp.recycle()
                        }
                    }
                }
                is HSLFSimpleShape -> {
                    drawSimpleShape(shape, canvas)
                }
                else -> {}
            }
        } catch (_: Exception) {
            // Never let a single bad shape crash the render
        }
    }

    private fun drawSimpleShape(shape: HSLFSimpleShape, canvas: Canvas) {
        val bounds = shapeBounds(shape) ?: return
        val fillColor = if (DocViewerSettings.canUsePoiAwtColorProperties) {
            safePoiColor { shape.fillColor }?.let { colorToInt(it) }
        } else null
        if (fillColor != null) {
            fillPaint.color = fillColor
            canvas.drawRect(bounds, fillPaint)
        }
        if (DocViewerSettings.canUsePoiAwtColorProperties) {
            try {
                shape.lineColor?.let { lineColor ->
                    strokePaint.color = colorToInt(lineColor)
                    // Outlines thinner than half a point, including a width of zero, are widened
                    // to 0.5 so they stay visible.
                    strokePaint.strokeWidth = shape.lineWidth.toFloat().coerceAtLeast(0.5f)
                    canvas.drawRect(bounds, strokePaint)
                }
            } catch (_: Throwable) {}
        }
        // Draw text if present
        if (shape is HSLFTextShape) {
            val paras = shape.textParagraphs
            // No clip is set here, unlike the text-shape branch, so long text in an auto shape can
            // spill outside its bounds.
            if (paras.isNotEmpty()) drawTextShape(shape, canvas, bounds)
        }
    }

    private fun drawTextShape(shape: HSLFTextShape, canvas: Canvas, bounds: RectF) {
        // If the paragraphs cannot be read, the shape simply shows no text.
        val paras: List<HSLFTextParagraph> = try { shape.textParagraphs } catch (_: Exception) { return }
        val insets: RectF = try {
            val ins = shape.insets
            RectF(
                ins.left.toFloat().coerceAtLeast(0f), ins.top.toFloat().coerceAtLeast(0f),
                ins.right.toFloat().coerceAtLeast(0f), ins.bottom.toFloat().coerceAtLeast(0f)
            )
        } catch (_: Exception) { RectF(4f, 4f, 4f, 4f) }

        var curY = bounds.top + insets.top
        val maxY = bounds.bottom - insets.bottom
        val textWidth = (bounds.width() - insets.left - insets.right).coerceAtLeast(1f)

        for (para in paras) {
            // Paragraphs whose top already lies at or below the bottom inset are never laid out.
            if (curY >= maxY) break

            val runs: List<HSLFTextRun> = try { para.textRuns } catch (_: Exception) { emptyList() }
            val spannable = SpannableStringBuilder()
            // Each run adds its cleaned text and then sets spans over just the range [start, end)
            // it appended, so sizes, colors and styles stay per run within the paragraph.
            for (run in runs) {
                val text = try { run.rawText ?: "" } catch (_: Exception) { "" }
                val cleaned = text.filter { c -> c !in '\ue000' until '\uf900' } // strip PUA symbol chars
                // A run left empty after filtering adds no text and no spans.
                if (cleaned.isEmpty()) continue

                val start = spannable.length
                spannable.append(cleaned)

                // Font size
                val fontSize = try { run.fontSize?.toFloat() } catch (_: Exception) { null }
                    ?: 12f
                // Sizes are clamped to 4..200 and truncated to whole pixels, so 10.7 becomes 10
                // and 300 becomes 200.
                spannable.setSpan(
                    AbsoluteSizeSpan(fontSize.coerceIn(4f, 200f).toInt()),
                    start, spannable.length, 0
                )

                // Color
                val runColor = if (DocViewerSettings.canUsePoiAwtColorProperties) {
                    val fontColor = try { run.fontColor } catch (_: Throwable) { null }
                    try {
                        fontColor?.let { colorToInt(it.solidColor.color) }
                    } catch (_: Throwable) { null }
                } else null

                // Black is applied explicitly whenever no run color is available, so text never
                // takes some other inherited color.
                spannable.setSpan(
                    ForegroundColorSpan(runColor ?: Color.BLACK),
                    start, spannable.length, 0
                )

                // Bold/Italic
                val bold = try { run.isBold } catch (_: Exception) { false }
                val italic = try { run.isItalic } catch (_: Exception) { false }
                val typeface = when {
                    bold && italic -> Typeface.BOLD_ITALIC
                    bold -> Typeface.BOLD
                    italic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
                if (typeface != Typeface.NORMAL) {
                    spannable.setSpan(StyleSpan(typeface), start, spannable.length, 0)
                }

                // Font family
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val family = try {
                        run.fontFamily?.takeIf { it.isNotBlank() }
                    } catch (_: Exception) { null }
                    if (family != null) {
                        val familySpan = try { TypefaceSpan(family) } catch (_: Exception) { null }
                        if (familySpan != null) {
                            spannable.setSpan(familySpan, start, spannable.length, 0)
                        }
                    }
                }
            }

            // A paragraph with no visible text adds no vertical space at all, not even the 2-point
            // gap.
            if (spannable.isEmpty()) continue

            // Get font size from first run for layout
            val defaultFontSize = run {
                // The first run is used even if its text was filtered out. Its size only sets the
                // layout paint's base text size, since each run's own size span overrides it for
                // the text itself.
                val firstRun = runs.firstOrNull()
                val fs = try { firstRun?.fontSize?.toFloat() } catch (_: Exception) { null }
                fs?.coerceIn(4f, 200f) ?: 12f
            }

            // Indent
            val indentDp = try {
                val ind = para.indent
                // Negative and zero indents both become 0, so text never starts left of the inset.
                if (ind > 0.0) ind.toFloat() else 0f
            } catch (_: Exception) { 0f }
            val textOffset = indentDp + insets.left
            // The net width is textWidth minus the indent. For example, bounds 200 wide with
            // 4-point insets and indent 10 give textWidth 192, textOffset 14 and lineTextWidth 192
            // - 14 + 4 = 182.
            val lineTextWidth = (textWidth - textOffset + insets.left).toInt().coerceAtLeast(1)

            // Paint for layout
            val layoutPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = defaultFontSize
                color = Color.BLACK
            }

            val alignment = try {
                when (para.textAlign) {
                    TextParagraph.TextAlign.CENTER -> Layout.Alignment.ALIGN_CENTER
                    // ALIGN_OPPOSITE is right-aligned for left-to-right text. Justified and every
                    // other alignment fall back to normal.
                    TextParagraph.TextAlign.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
            } catch (_: Exception) { Layout.Alignment.ALIGN_NORMAL }

            // Lines wrap at lineTextWidth with 1.15 line spacing, and the resulting layout height
            // drives how far curY advances.
            val staticLayout = StaticLayout.Builder.obtain(
                spannable, 0, spannable.length, layoutPaint, lineTextWidth
            )
                .setAlignment(alignment)
                .setLineSpacing(0f, 1.15f)
                .setIncludePad(true)
                .apply {
                    setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                }
                .build()

            canvas.save()
            // The layout draws from its own origin, so the translation places it at the indented
            // left edge and the current baseline position.
            canvas.translate(bounds.left + textOffset, curY)
            staticLayout.draw(canvas)
            canvas.restore()
            // A 2-point gap separates paragraphs. Once the total passes maxY, the loop stops, and
            // the canvas clip set by the caller trims the last partly visible paragraph.
            curY += staticLayout.height + 2f
            if (curY > maxY) break
        }
    }

    private fun drawTable(table: HSLFTable, canvas: Canvas) {
        val bounds = shapeBounds(table) ?: return
        val rows: Int = try { table.numberOfRows } catch (_: Exception) { return }
        val cols: Int = try { table.numberOfColumns } catch (_: Exception) { return }
        // A table with no rows or no columns draws nothing, which also keeps the cell-size
        // divisions below from using zero.
        if (rows <= 0 || cols <= 0) return

        val borderPaint = Paint().apply {
            color = Color.parseColor("#B0B0B0")
            style = Paint.Style.STROKE
            strokeWidth = 0.75f
        }
        // Every cell gets equal size. For example, bounds 300x90 with 3 rows and 2 columns give
        // cells 150x30, and cell (1,1) starts at left+150, top+30. Stored column widths and row
        // heights are not consulted.
        val cellH = bounds.height() / rows
        val cellW = bounds.width() / cols

        for (r in 0 until rows) {
            for (c in 0 until cols) {
                val cell: HSLFTableCell? = try { table.getCell(r, c) } catch (_: Exception) { null }
                // A null cell leaves its slot blank, with no fill and no border.
                if (cell == null) continue

                val cellLeft = c * cellW + bounds.left
                val cellTop = r * cellH + bounds.top
                val cellRect = RectF(cellLeft, cellTop, cellLeft + cellW, cellTop + cellH)

                val cellFill = if (DocViewerSettings.canUsePoiAwtColorProperties) {
                    safePoiColor { cell.fillColor }?.let { colorToInt(it) }
                } else null
                if (cellFill != null) {
                    fillPaint.color = cellFill
                    canvas.drawRect(cellRect, fillPaint)
                }
                // The border is stroked after the fill, so it stays visible over colored cells.
                canvas.drawRect(cellRect, borderPaint)
                canvas.save()
                canvas.clipRect(cellRect)
                // Each cell is handed to drawTextShape, using the cell rectangle as its bounds and
                // clip.
                drawTextShape(cell, canvas, cellRect)
                canvas.restore()
            }
        }
    }

    private fun drawGroupShape(group: HSLFGroupShape, canvas: Canvas) {
        val outer = shapeBounds(group) ?: return
        val inner: RectF = try {
            val ia = group.interiorAnchor
            // The interior anchor is the coordinate space the children's anchors are written in.
            // Without it the group and all its children are skipped.
            if (ia != null) RectF(
                ia.x.toFloat(), ia.y.toFloat(),
                (ia.x + ia.width).toFloat(), (ia.y + ia.height).toFloat()
            ) else null
        } catch (_: Exception) { null } ?: return

        // A zero-size interior falls back to a scale of 1 on that axis instead of dividing by
        // zero.
        val scaleX = if (inner.width() > 0) outer.width() / inner.width() else 1f
        val scaleY = if (inner.height() > 0) outer.height() / inner.height() else 1f

        canvas.save()
        try {
            // This maps interior coordinates onto the outer anchor. For example, outer (10,20)
            // 100x50 and interior (0,0) 200x100 give scale 0.5, so a child at (40,60) lands at
            // (30,50).
            canvas.translate(outer.left, outer.top)
            canvas.scale(scaleX, scaleY)
            canvas.translate(-inner.left, -inner.top)
            for (child in group.shapes) {
                // Children are drawn while the group transform is active, so their own flip and
                // rotation compose with it.
                drawTransformed(child, canvas) { drawShape(child, canvas) }
            }
        } finally {
            canvas.restore()
        }
    }

    /** Applies the shape's flip and rotation around its anchor center, then draws. */
    private fun drawTransformed(shape: HSLFShape, canvas: Canvas, block: () -> Unit) {
        // Shapes that are not placeable, or that have no usable bounds, are drawn without any flip
        // or rotation.
        if (shape !is PlaceableShape<*, *>) { block(); return }
        val bounds = shapeBounds(shape) ?: run { block(); return }
        canvas.save()
        try {
            // The flip is set up before the rotation, so the rotation is applied inside the
            // flipped frame. Both pivot on the anchor center, so the shape stays in place.
            if (shape.flipHorizontal) canvas.scale(-1f, 1f, bounds.centerX(), bounds.centerY())
            if (shape.flipVertical) canvas.scale(1f, -1f, bounds.centerX(), bounds.centerY())
            val rot = shape.rotation
            if (rot != 0.0) canvas.rotate(rot.toFloat(), bounds.centerX(), bounds.centerY())
            block()
        } finally {
            // Restoring in finally keeps the transform from leaking into later shapes even when
            // the draw throws.
            canvas.restore()
        }
    }

    private fun shapeBounds(shape: HSLFShape): RectF? {
        return try {
            if (shape is PlaceableShape<*, *>) {
                val anchor = shape.anchor
                if (anchor != null) {
                    val w = anchor.width.toFloat()
                    val h = anchor.height.toFloat()
                    // Zero or negative width or height yields null. Most callers then skip the
                    // shape, since it has no area to draw into.
                    if (w > 0f && h > 0f) {
                        RectF(anchor.x.toFloat(), anchor.y.toFloat(), anchor.x.toFloat() + w, anchor.y.toFloat() + h)
                    } else null
                } else null
            } else null
        } catch (_: Exception) { null }
    }

    private fun backgroundColor(bg: HSLFBackground?): Int? {
        if (bg == null) return null
        // The background's foreground fill color is the one used. A missing fill or a failed
        // lookup gives null, so the next source in the chain is tried.
        val c = try { bg.fill?.foregroundColor } catch (_: Exception) { null }
        return c?.let { colorToInt(it) }
    }

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        private inline fun safePoiColor(fetch: () -> java.awt.Color?): java.awt.Color? {
            return try {
                // The settings flag is checked again here, so this helper returns null whenever
                // color properties are off, whatever the caller checked.
                if (!DocViewerSettings.canUsePoiAwtColorProperties) null else fetch()
            } catch (_: Throwable) {
                null
            }
        }

        private fun colorToInt(c: java.awt.Color): Int {
            // Alpha is dropped, so every converted color is fully opaque.
            return Color.rgb(c.red, c.green, c.blue)
        }

        /** Decode bitmap downsampled to target size for memory efficiency. */
        private fun decodeScaledBitmap(bytes: ByteArray, widthPt: Float, heightPt: Float): Bitmap? {
            // The target is twice the larger side in points, with a floor of 64. For example,
            // 300x200 points gives max(600, 400) = 600.
            val targetPx = max((widthPt * 2f).roundToInt(), (heightPt * 2f).roundToInt()).coerceAtLeast(64)
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
            // If the header pass cannot find dimensions, a plain decode is tried with no sampling.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
            val maxDim = max(opts.outWidth, opts.outHeight)
            var sample = 1
            // The sample size doubles while the image stays over twice the target. With target 600
            // and a 4000-pixel side, 4000 > 1200 gives 2, 2000 > 1200 gives 4, and 1000 stops it,
            // so sample is 4.
            while (maxDim / sample > targetPx * 2) sample *= 2
            val decodeOpts = BitmapFactory.Options().apply {
                inSampleSize = sample
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOpts)
        }
    }
}
