/*
 * Paints the shapes of a POI XSLF slide onto an Android Canvas, using the point coordinates that
 * shape anchors report. renderSlide paints the background from the first solid sRGB fill found on
 * the slide, its layout or its master. When the slide follows master graphics it then draws the
 * master's and the layout's shapes, and finally the slide's own shapes, so later shapes cover
 * earlier ones. Each shape goes through withShapeTransform for rotation and flips, then through
 * drawShape, which dispatches by POI type to text, picture, table, frame or plain-shape drawing.
 * Colors, bounds and font sizes come first from POI's typed API and otherwise from the raw OOXML
 * beans, and the fill and stroke paints belong to the instance and get recolored before each use.
 */
package com.syvinor.applock.feature.docviewer.viewer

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
import java.awt.geom.Rectangle2D
import kotlin.math.abs
import org.apache.poi.sl.usermodel.PaintStyle
import org.apache.poi.sl.usermodel.PlaceableShape
import org.apache.poi.sl.usermodel.TextParagraph
import org.apache.poi.util.Units
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xslf.usermodel.XSLFFreeformShape
import org.apache.poi.xslf.usermodel.XSLFGraphicFrame
import org.apache.poi.xslf.usermodel.XSLFGroupShape
import org.apache.poi.xslf.usermodel.XSLFPictureShape
import org.apache.poi.xslf.usermodel.XSLFShape
import org.apache.poi.xslf.usermodel.XSLFSheet
import org.apache.poi.xslf.usermodel.XSLFSimpleShape
import org.apache.poi.xslf.usermodel.XSLFSlide
import org.apache.poi.xslf.usermodel.XSLFTable
import org.apache.poi.xslf.usermodel.XSLFTextParagraph
import org.apache.poi.xslf.usermodel.XSLFTextRun
import org.apache.poi.xslf.usermodel.XSLFTextShape
import org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun
import org.openxmlformats.schemas.drawingml.x2006.main.CTSchemeColor
import org.openxmlformats.schemas.drawingml.x2006.main.CTTableCell
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D
import org.openxmlformats.schemas.presentationml.x2006.main.CTBackgroundProperties
import org.openxmlformats.schemas.presentationml.x2006.main.CTGraphicalObjectFrame
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlideSize

/**
 * Renders PPTX slides onto an Android Canvas using POI's typed API.
 * All drawing functions operate in LOCAL coordinate space (0-based at slide top-left, in points).
 */
class SlideRenderer {

    /**
     * The fill, stroke and image paints are shared by every draw call on this instance, so each
     * branch sets color and width immediately before drawing and never relies on what a previous
     * shape left behind.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // ── Helpers ──────────────────────────────────────────────────────────────

    companion object {
        // Each pattern captures the digits of the first matching modifier in the serialized
        // scheme-color XML; later occurrences of the same modifier are ignored.
        private val lumModRegex = Regex("""lumMod val="(\d+)"""")
        private val lumOffRegex = Regex("""lumOff val="(\d+)"""")
        private val tintRegex = Regex("""tint val="(\d+)"""")

        // Masking with 0xFF turns Kotlin's signed bytes back into 0..255 channels, so a byte of -1
        // becomes 255; arrays shorter than three bytes give null, and bytes past the third are
        // ignored.
        fun rgbBytesToColor(bytes: ByteArray?): Int? {
            if (bytes == null || bytes.size < 3) return null
            return Color.rgb(bytes[0].toInt() and 0xFF, bytes[1].toInt() and 0xFF, bytes[2].toInt() and 0xFF)
        }

        // Alpha is dropped, so every converted AWT color comes back fully opaque.
        fun java.awt.Color.toAndroidColor(): Int {
            return Color.rgb(red, green, blue)
        }

        /**
         * Resolves a scheme color reference (e.g. "dk1", "accent4", "tx1") to
         * an approximate ARGB value.  Covers theme colors and their
         * lumMod/lumOff/tint variants.
         */
        fun schemeColorToArgb(schemeClr: CTSchemeColor?): Int? {
            // A null bean, a missing name or a name outside the listed dk/lt/tx/bg/accent set all
            // give null, which lets callers fall through to their own default.
            if (schemeClr == null) return null
            val clrName = schemeClr.`val`?.toString() ?: return null
            val base = when (clrName) {
                "dk1", "tx1" -> Color.BLACK
                "dk2", "tx2" -> Color.parseColor("#44546A")
                "lt1", "bg1" -> Color.WHITE
                "lt2", "bg2" -> Color.parseColor("#E7E6E6")
                "accent1" -> Color.parseColor("#4472C4")
                "accent2" -> Color.parseColor("#ED7D31")
                "accent3" -> Color.parseColor("#A5A5A5")
                "accent4" -> Color.parseColor("#FFC000")
                "accent5" -> Color.parseColor("#5B9BD5")
                "accent6" -> Color.parseColor("#70AD47")
                else -> return null  // Unknown scheme color
            }
            // Check for lumMod/lumOff/tint modifiers (e.g. lumMod 95000 = 95% brightness).
            // tint lightens the color by blending toward white:
            //   tintBright = base + (255 - base) * tintFactor
            // lumMod scales the channels (darkens); lumOff adds to them (lightens).
            return try {
                // The modifiers are applied in the fixed order lumMod, lumOff, tint, whatever
                // their order in the XML; if anything here throws, the unmodified base color is
                // returned instead.
                val xml = schemeClr.xmlText()
                var r = Color.red(base)
                var g = Color.green(base)
                var b = Color.blue(base)
                // Example: lt1 (255) with lumMod 85000 gives f = 0.85 and a channel of 216,
                // because toInt truncates 216.75.
                lumModRegex.find(xml)?.groupValues?.get(1)?.toIntOrNull()?.let {
                    val f = it / 100000f
                    r = (r * f).toInt().coerceIn(0, 255)
                    g = (g * f).toInt().coerceIn(0, 255)
                    b = (b * f).toInt().coerceIn(0, 255)
                }
                // lumOff adds the same amount to all three channels, e.g. dk1 with lumOff 50000
                // gives 0 + 127.5, truncated to 127, and coerceIn caps any sum above 255.
                lumOffRegex.find(xml)?.groupValues?.get(1)?.toIntOrNull()?.let {
                    val f = it / 100000f
                    r = (r + 255 * f).toInt().coerceIn(0, 255)
                    g = (g + 255 * f).toInt().coerceIn(0, 255)
                    b = (b + 255 * f).toInt().coerceIn(0, 255)
                }
                // tint lightens: blend toward white by the tint factor (val/100000)
                tintRegex.find(xml)?.groupValues?.get(1)?.toIntOrNull()?.let {
                    // Example: black with tint 50000 moves each channel halfway to white, giving
                    // 127; a tint of 100000 would reach 255.
                    val f = it / 100000f
                    r = (r + (255 - r) * f).toInt().coerceIn(0, 255)
                    g = (g + (255 - g) * f).toInt().coerceIn(0, 255)
                    b = (b + (255 - b) * f).toInt().coerceIn(0, 255)
                }
                Color.rgb(r, g, b)
            } catch (e: Exception) {
                base
            }
        }

        /**
         * Reads the solid sRGB fill of a background, or null if none.
         */
        private fun CTBackgroundProperties.backgroundColor(): Int? {
            // Only a solid sRGB fill counts; gradient, picture and scheme-colored backgrounds give
            // null, so renderSlide moves on to the next source.
            return try {
                rgbBytesToColor(solidFill?.srgbClr?.`val`)
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Returns a shape's bounds in points, first from POI's anchor, then
         * from the raw xfrm (EMU) of the shape XML.
         */
        fun shapeBounds(shape: XSLFShape): RectF? {
            // A POI anchor whose width or height is zero or negative counts as missing, and so
            // does one whose read throws; either case falls through to the XML transform.
            try {
                val anchor: Rectangle2D? = shape.anchor
                if (anchor != null) {
                    val x = anchor.x.toFloat()
                    val y = anchor.y.toFloat()
                    val w = anchor.width.toFloat()
                    val h = anchor.height.toFloat()
                    if (w > 0f && h > 0f) {
                        return RectF(x, y, x + w, y + h)
                    }
                }
            } catch (_: Exception) {
            }
            return try {
                // Only plain shapes, pictures and graphic frames carry an xfrm that is read here;
                // for any other XML type, or a missing xfrm, the result is null.
                val xfrm: CTTransform2D = when (val xml = shape.xmlObject) {
                    is CTShape -> xml.spPr?.xfrm
                    is CTPicture -> xml.spPr?.xfrm
                    is CTGraphicalObjectFrame -> xml.xfrm
                    else -> null
                } ?: return null
                // 12700 EMU per point
                val x = ((xfrm.off?.x as? Long) ?: 0L) / 12700f
                val y = ((xfrm.off?.y as? Long) ?: 0L) / 12700f
                // Example: an extent of 914400 EMU divided by 12700 gives 72 points; a missing
                // extent reads as 0, which makes the result null rather than an empty rect.
                val w = (xfrm.ext?.cx ?: 0L) / 12700f
                val h = (xfrm.ext?.cy ?: 0L) / 12700f
                if (w > 0f && h > 0f) RectF(x, y, x + w, y + h) else null
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Applies shape rotation and flipping around its center.
         */
        fun withShapeTransform(shape: XSLFShape, canvas: Canvas, renderBlock: () -> Unit) {
            // Shapes that are not placeable, or that have no usable bounds, are drawn
            // untransformed but still drawn.
            if (shape !is PlaceableShape<*, *>) {
                renderBlock()
                return
            }
            val bounds = shapeBounds(shape)
            if (bounds == null) {
                renderBlock()
                return
            }

            // The save/restore pair in finally keeps rotation and flips from leaking into the next
            // shape even if renderBlock throws.
            canvas.save()
            try {
                // Apply Rotation
                val rotation = shape.rotation
                // Canvas.rotate takes degrees clockwise about the shape's center, so a 90-degree
                // shape turns in place without moving its center.
                if (rotation != 0.0) {
                    canvas.rotate(rotation.toFloat(), bounds.centerX(), bounds.centerY())
                }

                // Apply Flipping
                if (shape.flipHorizontal) {
                    // Scaling by -1 about the center mirrors the shape inside its own box; with
                    // both flips set the two scales combine into a 180-degree turn.
                    canvas.scale(-1f, 1f, bounds.centerX(), bounds.centerY())
                }
                if (shape.flipVertical) {
                    canvas.scale(1f, -1f, bounds.centerX(), bounds.centerY())
                }

                renderBlock()
            } finally {
                canvas.restore()
            }
        }

        /**
         * Converts a paragraph's alignment to StaticLayout.Alignment.
         */
        fun toLayoutAlignment(para: XSLFTextParagraph): Layout.Alignment {
            // CENTER and RIGHT are mapped; justified, left and every other value, as well as a
            // read that throws, fall back to ALIGN_NORMAL, and ALIGN_OPPOSITE means right-aligned
            // for left-to-right text.
            return try {
                when (para.textAlign) {
                    TextParagraph.TextAlign.CENTER -> Layout.Alignment.ALIGN_CENTER
                    TextParagraph.TextAlign.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
            } catch (_: Exception) {
                Layout.Alignment.ALIGN_NORMAL
            }
        }

        /**
         * Gets the fill color of a shape if it has a solid fill, resolving
         * both explicit ARGB and scheme-named colors.
         * @return ARGB color or null if no solid fill found.
         */
        fun fillColor(shape: XSLFSimpleShape): Int? {
            // Attempt 1: Use POI's high-level API (Mapped to ARGB)
            if (DocViewerSettings.canUsePoiAwtColorProperties) {
                // This branch catches Throwable rather than Exception, so errors raised by the
                // AWT-backed getter are swallowed as well and the XML path still runs.
                try {
                    val awtColor = shape.fillColor
                    if (awtColor != null) {
                        return awtColor.toAndroidColor()
                    }
                } catch (_: Throwable) {
                    // ignore
                }
            }

            // Attempt 2: Low-level XML parsing (Handle theme refs/scheme colors like bg1, accent1)
            try {
                // Only shapes whose XML is a CTShape reach the XML fallback; a shape without spPr
                // or without a solid fill gives null here.
                val ctShape = shape.xmlObject as? CTShape ?: return null
                val spPr = ctShape.spPr ?: return null
                val solidFill = spPr.solidFill ?: return null

                // Standard Hex color
                val bytes = solidFill.srgbClr?.`val`
                // An explicit sRGB value takes precedence over a scheme reference when both are
                // present.
                val hex = rgbBytesToColor(bytes)
                return hex ?: schemeColorToArgb(solidFill.schemeClr)
            } catch (e: Throwable) {
                // ignore
            }
            return null
        }

        /**
         * Font size of a text run in points: POI's value, else the run's
         * sz attribute (hundredths of a point), else 12pt.
         */
        fun fontSizePoints(run: XSLFTextRun): Float {
            // Example: with no POI size, an sz of 1800 gives 18.0 points; the final clamp keeps
            // any source within 4..200 points, so a missing size yields 12.
            val poiSize: Double? = try { run.fontSize } catch (_: Exception) { null }
            val size = poiSize ?: (try {
                (run.xmlObject as? CTRegularTextRun)?.rPr?.sz?.let { it / 100.0 }
            } catch (_: Exception) { null } ?: 12.0)
            return size.toFloat().coerceIn(4f, 200f)
        }

        // Builds one StaticLayout for a paragraph; spacingAdd and spacingMult feed setLineSpacing
        // in that order, and compact turns off the font's extra top and bottom padding to save
        // height.
        fun buildLayout(
            text: SpannableStringBuilder,
            paint: TextPaint,
            width: Int,
            spacingMult: Float,
            spacingAdd: Float,
            alignment: Layout.Alignment,
            compact: Boolean,
        ): StaticLayout {
            val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(!compact)
            // High-quality breaking with normal hyphenation can split long words across lines in
            // narrow cells instead of letting them overflow sideways.
            builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
            return builder.build()
        }

        /**
         * Draws the paragraphs of a text shape (or table cell) inside [bounds].
         * [backgroundColor] picks a contrasting default text color; [compact]
         * limits line spacing and shrinks text that does not fit.
         */
        fun drawTextShape(
            shape: XSLFTextShape,
            canvas: Canvas,
            bounds: RectF,
            backgroundColor: Int?,
            compact: Boolean,
        ) {
            // If the paragraphs cannot be read, nothing is drawn; the caller's fill and clip are
            // already in place.
            val paragraphs = try { shape.textParagraphs } catch (_: Exception) { return }
            val insets = try {
                val bodyInsets = shape.insets
                RectF(
                    bodyInsets.left.toFloat().coerceAtLeast(0f),
                    bodyInsets.top.toFloat().coerceAtLeast(0f),
                    bodyInsets.right.toFloat().coerceAtLeast(0f),
                    bodyInsets.bottom.toFloat().coerceAtLeast(0f),
                )
            } catch (_: Exception) {
                RectF(4f, 4f, 4f, 4f)
            }
            // y is the top of the next paragraph and advances downward, and the loop stops once it
            // reaches maxY, the bottom edge inside the insets.
            var y = bounds.top + insets.top
            val maxY = bounds.bottom - insets.bottom
            val availableWidth = (bounds.width() - insets.left - insets.right).coerceAtLeast(1f)

            for (paragraph in paragraphs) {
                // POI reports percentage line spacing as a percent (100 = single)
                val (lineSpacingMult, lineSpacingExtra) = try {
                    // Example: a lineSpacing of 150 becomes a multiplier of 1.5, while 400 clamps
                    // to 3; null, zero or negative values use 1.15.
                    val lineSpacing = paragraph.lineSpacing
                    if (lineSpacing != null && lineSpacing > 0.0) {
                        (lineSpacing / 100.0).toFloat().coerceIn(1f, 3f) to 0f
                    } else {
                        1.15f to 0f
                    }
                } catch (_: Exception) {
                    1.15f to 0f
                }
                var spacingMult = lineSpacingMult
                if (compact) spacingMult = spacingMult.coerceAtMost(1.2f)

                val paraTop = y
                if (paraTop >= maxY) break

                val runs = try { paragraph.textRuns } catch (_: Exception) { emptyList() }
                val text = SpannableStringBuilder()
                for (textRun in runs) {
                    var raw = try { textRun.rawText ?: "" } catch (_: Exception) { "" }
                    // Drop private-use-area characters, which Android fonts cannot render
                    if (raw.any { it in '\uE000'..'\uF8FF' }) {
                        // The private-use range is removed from the run text before measuring, so
                        // a run made only of such characters becomes empty and is skipped by the
                        // next check.
                        raw = raw.filterNot { it in '\uE000'..'\uF8FF' }
                    }
                    if (raw.isEmpty()) continue

                    val start = text.length
                    text.append(raw)
                    // Span offsets are taken from the builder's length before and after the
                    // append, so every style span covers exactly this run's text.
                    text.setSpan(AbsoluteSizeSpan(fontSizePoints(textRun).toInt()), start, text.length, 0)

                    // Color precedence for the run: POI's solid paint (only when AWT colors are
                    // enabled), then sRGB in rPr, then a scheme color, then a choice for contrast
                    // with backgroundColor.
                    val textColor: Int = run {
                        if (DocViewerSettings.canUsePoiAwtColorProperties) {
                            val style = try { textRun.fontColor } catch (_: Throwable) { null }
                            val poiColor = try {
                                (style as? PaintStyle.SolidPaint)?.solidColor?.color?.toAndroidColor()
                            } catch (_: Throwable) {
                                null
                            }
                            if (poiColor != null) return@run poiColor
                        }
                        try {
                            val rPr = (textRun.xmlObject as? CTRegularTextRun)?.rPr
                            rgbBytesToColor(rPr?.solidFill?.srgbClr?.`val`)?.let { return@run it }
                            schemeColorToArgb(rPr?.solidFill?.schemeClr)?.let { return@run it }
                        } catch (_: Throwable) {
                        }
                        // No explicit color: contrast with the background
                        if (backgroundColor != null) {
                            // Luminance uses the 0.299/0.587/0.114 channel weights; e.g. a
                            // mid-grey (128,128,128) scores 128 and gets white text, while
                            // (200,200,200) scores 200 and gets black. With a null background the
                            // text is always black.
                            val luminance = Color.red(backgroundColor) * 0.299 +
                                Color.green(backgroundColor) * 0.587 +
                                Color.blue(backgroundColor) * 0.114
                            if (luminance <= 180.0) return@run Color.WHITE
                        }
                        Color.BLACK
                    }
                    text.setSpan(ForegroundColorSpan(textColor), start, text.length, 0)

                    val bold = try { textRun.isBold } catch (_: Exception) { false }
                    val italic = try { textRun.isItalic } catch (_: Exception) { false }
                    if (bold || italic) {
                        val style = if (bold && italic) Typeface.BOLD_ITALIC else if (bold) Typeface.BOLD else Typeface.ITALIC
                        text.setSpan(StyleSpan(style), start, text.length, 0)
                    }

                    var familySpan: TypefaceSpan? = null
                    // The family span is only attempted on Android P and later; below that the run
                    // keeps the paint's default typeface.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val family = try {
                            textRun.fontFamily?.takeIf { it.isNotBlank() }
                        } catch (_: Exception) {
                            null
                        }
                        if (family != null) {
                            familySpan = try { TypefaceSpan(family) } catch (_: Exception) { null }
                        }
                    }
                    if (familySpan != null) {
                        text.setSpan(familySpan, start, text.length, 0)
                    }
                }

                // A paragraph with no drawable text still takes 4 points of height, so empty lines
                // in a text box keep a little vertical gap.
                if (text.isEmpty()) {
                    y = paraTop + 4f
                    continue
                }

                // The base size comes from the first run even if that run was dropped above for
                // being empty; it only sets the paint's default, because every appended run
                // carries its own size span.
                val firstRuns = try { paragraph.textRuns } catch (_: Exception) { emptyList() }
                val baseSize = if (firstRuns.isNotEmpty()) fontSizePoints(firstRuns.first()) else 12f
                val indent = try {
                    paragraph.indent?.takeIf { it > 0.0 }?.toFloat() ?: 0f
                } catch (_: Exception) {
                    0f
                }
                val textLeft = indent + insets.left
                // layoutWidth works out to availableWidth minus the indent; e.g. a 200-point box
                // with 7.2-point side insets and an 18-point indent gives 185.6 - 18 = 167 after
                // truncation.
                val layoutWidth = (availableWidth - textLeft + insets.left).toInt().coerceAtLeast(1)
                val remaining = maxY - paraTop

                val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                    textSize = baseSize
                    color = Color.BLACK
                }
                // The paint color stays black because every run carries its own
                // ForegroundColorSpan, which overrides it.
                var layout = buildLayout(text, paint, layoutWidth, spacingMult, lineSpacingExtra, toLayoutAlignment(paragraph), compact)
                // In compact mode shrink the paragraph to fit the remaining height
                if (compact && layout.height > remaining && remaining > 0f) {
                    // Example: base 12, 30 points remaining and a 60-point layout give 12 * 30 /
                    // 60 * 0.95 = 5.7, raised to the 6-point floor, so factor is 0.5.
                    val shrunkSize = (baseSize * remaining / layout.height * 0.95f).coerceAtLeast(6f)
                    val factor = shrunkSize / baseSize
                    // Every size span is scaled by the same factor so relative run sizes survive;
                    // the rebuilt layout is not measured again, and the caller's clip trims
                    // anything still too tall.
                    for (span in text.getSpans(0, text.length, AbsoluteSizeSpan::class.java)) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        text.removeSpan(span)
                        text.setSpan(AbsoluteSizeSpan((span.size * factor).toInt().coerceAtLeast(1)), spanStart, spanEnd, 0)
                    }
                    val shrunkPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                        textSize = shrunkSize
                        color = Color.BLACK
                    }
                    layout = buildLayout(text, shrunkPaint, layoutWidth, spacingMult, lineSpacingExtra, toLayoutAlignment(paragraph), compact)
                }

                // The layout draws at its own origin, so the canvas is shifted to the text's left
                // edge and the paragraph top and then restored for the next paragraph.
                canvas.save()
                canvas.translate(bounds.left + textLeft, paraTop)
                layout.draw(canvas)
                canvas.restore()

                // Paragraphs are separated by a fixed 2-point gap in addition to the layout
                // height.
                y = paraTop + (layout.height + 2f)
                if (y > maxY) break
            }
        }
    }

    // ── Shape drawing ────────────────────────────────────────────────────────

    fun drawNonTextShapes(sheet: XSLFSheet, canvas: Canvas, offsetX: Float, offsetY: Float) {
        // Placeholder shapes are not drawn from a master or layout; their placeholder text never
        // appears on the slide.
        for (shape in sheet.shapes) {
            // Only text shapes that are placeholders are skipped; every other master or layout
            // shape, including non-placeholder text, is drawn with its transform.
            if (shape !is XSLFTextShape || !shape.isPlaceholder) {
                withShapeTransform(shape, canvas) {
                    drawShape(shape, canvas, offsetX, offsetY)
                }
            }
        }
    }

    /**
     * Draws one shape in local slide coordinates; a failure in any single shape is swallowed so
     * the rest of the slide still renders.
     */
    fun drawShape(shape: XSLFShape, canvas: Canvas, offsetX: Float, offsetY: Float) {
        if (shape is XSLFGroupShape) {
            // Groups are containers drawn via their children with proper transforms.
            try {
                // Each child gets its own transform nested inside the one the caller applied for
                // the group, so child rotation adds to group rotation.
                for (child in shape.shapes) {
                    withShapeTransform(child, canvas) {
                        drawShape(child, canvas, offsetX, offsetY)
                    }
                }
            } catch (_: Exception) { /* ignore group traversal errors */ }
            return
        }
        try {
            // Kotlin's when takes the first matching branch, and XSLFTable is a graphic frame in
            // POI, so the table branch has to stay above the generic frame branch.
            when (shape) {
                is XSLFTextShape -> {
                    val sb = shapeBounds(shape)
                    if (sb != null) {
                        // The fill is drawn before the clip is set and the text runs in
                        // non-compact mode with no background for contrast, so text without a
                        // color is black even on a dark fill.
                        val solidFill = fillColor(shape)
                        if (solidFill != null) {
                            fillPaint.color = solidFill
                            canvas.drawRect(sb, fillPaint)
                        }
                        // Clip text rendering to the shape bounds so that text
                        // does not overflow outside a fixed-size shape.
                        canvas.save()
                        canvas.clipRect(sb)
                        drawTextShape(shape, canvas, sb, null, false)
                        canvas.restore()
                    }
                }
                is XSLFPictureShape -> {
                    val sb = shapeBounds(shape)
                    if (sb != null) {
                        // Missing or unreadable picture data, or bytes BitmapFactory cannot
                        // decode, leave the picture area blank.
                        val picData: ByteArray? = try { shape.pictureData?.data } catch (_: Exception) { null }
                        if (picData != null) {
                            val bmp = BitmapFactory.decodeByteArray(picData, 0, picData.size)
                            if (bmp != null) {
                                // A null source rect stretches the whole bitmap to the shape
                                // bounds, ignoring aspect ratio; the bitmap is recycled right
                                // after, so each draw decodes the bytes again.
                                canvas.drawBitmap(bmp, null, sb, imagePaint)
                                if (!bmp.isRecycled) bmp.recycle()
                            }
                        }
                    }
                }
                is XSLFTable -> drawTable(shape, canvas)
                is XSLFGraphicFrame -> {
                    // Any graphic frame that is not a table is shown only as a light box with a
                    // thin grey border.
                    val sb = shapeBounds(shape)
                    if (sb != null) {
                        fillPaint.color = Color.parseColor("#F5F5F5")
                        canvas.drawRect(sb, fillPaint)
                        strokePaint.color = Color.parseColor("#CCCCCC")
                        strokePaint.strokeWidth = 1f
                        canvas.drawRect(sb, strokePaint)
                    }
                }
                is XSLFFreeformShape -> drawSimpleShape(shape, canvas)
                is XSLFSimpleShape -> drawSimpleShape(shape, canvas)
            }
        } catch (_: Exception) {
            // Individual shape skips should never crash the whole slide
        }
    }

    /**
     * The fill and the outline are both drawn on the bounding rectangle, whatever geometry the
     * shape declares.
     */
    fun drawSimpleShape(shape: XSLFSimpleShape, canvas: Canvas) {
        val bounds = shapeBounds(shape) ?: return
        val solidFill = fillColor(shape)
        if (solidFill != null) {
            fillPaint.color = solidFill
            canvas.drawRect(bounds, fillPaint)
        }
        // Only draw stroke if POI's AWT-color API is available and working
        if (DocViewerSettings.canUsePoiAwtColorProperties) try {
            // The stroke is at least 0.5 points wide, so a zero-width line still shows as a
            // hairline.
            val strokeColor = shape.lineColor
            if (strokeColor != null) {
                strokePaint.color = strokeColor.toAndroidColor()
                strokePaint.strokeWidth = shape.lineWidth.toFloat().coerceAtLeast(0.5f)
                canvas.drawRect(bounds, strokePaint)
            }
        } catch (_: Throwable) {
            // ignore — stroke is optional
        }
    }

    // ── Table drawing ────────────────────────────────────────────────────────

    fun drawTable(table: XSLFTable, canvas: Canvas) {
        // Tables without usable bounds or readable rows are skipped entirely.
        val sb = shapeBounds(table) ?: return

        // The grid paint is created per table, so its color and width stay independent of the
        // shared stroke paint.
        val gridPaint = Paint().apply {
            color = Color.parseColor("#B0B0B0")
            style = Paint.Style.STROKE
            strokeWidth = 0.75f
        }

        val rows = try { table.rows } catch (_: Exception) { return }
        val numRows = rows.size
        if (numRows == 0) return

        // ── Row heights ────────────────────────────────────────────────────
        // Read explicit row heights via POI's typed API.
        // Fall back to proportional distribution if no height is set.
        val rowTops = FloatArray(numRows + 1)
        // rowTops holds numRows + 1 edges; e.g. a 300-point table with three rows and no explicit
        // heights gets edges 0, 100, 200, 300 offset by the top. Explicit heights can push edges
        // past the bottom, which the cell clamp below handles.
        rowTops[0] = sb.top
        for ((i, row) in rows.withIndex()) {
            val rowH = sb.height()
            val explicitHeight: Float? = try {
                row.height.toFloat().takeIf { it > 0f }
            } catch (_: Exception) { null }
            val finalRowH = explicitHeight ?: (rowH / numRows).coerceAtLeast(1f)
            rowTops[i + 1] = rowTops[i] + finalRowH
        }

        // ── Column widths ──────────────────────────────────────────────────
        // Use POI's getColumnWidth(col), falling back to uniform distribution.
        val numCols = try {
            // The column count comes from POI, or else from the longest row's cell count, or else
            // defaults to 1 if reading the cells throws.
            table.numberOfColumns.takeIf { it > 0 }
        } catch (_: Exception) { null }
            ?: try { rows.maxOf { it.cells.size } } catch (_: Exception) { 1 }
        if (numCols <= 0) return

        val colWidths = FloatArray(numCols)
        for (c in 0 until numCols) {
            val colW = try {
                table.getColumnWidth(c).toFloat().takeIf { it > 0f }
            } catch (_: Exception) { null }
            colWidths[c] = colW ?: (sb.width() / numCols)
        }
        // Normalise so the total column width equals the shape width
        val totalColWidth = colWidths.sum()
        // Example: two 100-point columns in a 250-point-wide table scale by 1.25 to 125 each; a
        // total within half a point of the width is kept as is.
        if (totalColWidth > 0f && abs(totalColWidth - sb.width()) > 0.5f) {
            val scale = sb.width() / totalColWidth
            for (c in 0 until numCols) colWidths[c] *= scale
        }
        // colLefts holds numCols + 1 edges, so a cell spanning gs columns runs from
        // colLefts[colIdx] to colLefts[colIdx + gs].
        val colLefts = FloatArray(numCols + 1)
        colLefts[0] = sb.left
        for (c in 0 until numCols) {
            colLefts[c + 1] = colLefts[c] + colWidths[c]
        }

        // ── Draw cells ────────────────────────────────────────────────────
        for ((ri, row) in rows.withIndex()) {
            val rowTop = rowTops[ri]
            val cells = try { row.cells } catch (_: Exception) { emptyList() }
            // colIdx follows the grid column of the next cell, which can differ from the cell's
            // position in the row list because of spans and merges.
            var colIdx = 0
            for (cell in cells) {
                // Skip cells that are part of a hidden merge (vMerge/hMerge).
                // Use POI's typed CTTableCell boolean getters.
                try {
                    // A horizontally merged cell is skipped without advancing colIdx, because the
                    // origin cell already advanced it by its gridSpan. A vertically merged cell
                    // advances by its own span, because the cell above covers that column.
                    val ctCell = cell.xmlObject as? CTTableCell
                    if (ctCell != null) {
                        // If the cell has hMerge="1", another cell to the left controls it
                        if (ctCell.isSetHMerge && ctCell.hMerge) continue
                        // If the cell has vMerge="1", another cell above controls it
                        if (ctCell.isSetVMerge && ctCell.vMerge) {
                            // Example: a vMerge cell with gridSpan 2 at column 1 moves colIdx to
                            // 3, so the next real cell lands in column 3.
                            colIdx += ctCell.gridSpan.coerceAtLeast(1)
                            continue
                        }
                    }
                } catch (_: Exception) {
                    // If we can't determine, don't let it stop the table from rendering
                }
                // Cells beyond the computed column count end the row rather than drawing outside
                // the table.
                if (colIdx >= numCols) break

                // Read gridSpan from POI, falling back to the CTTableCell XML
                fun cellGridSpan(): Int {
                    val span = try { cell.gridSpan } catch (_: Exception) { 0 }
                    if (span > 0) return span
                    return try {
                        (cell.xmlObject as? CTTableCell)?.gridSpan?.coerceAtLeast(1) ?: 1
                    } catch (_: Exception) { 1 }
                }
                // The span is clipped to the remaining columns; e.g. a span of 3 starting at
                // column 2 of 4 becomes 2.
                val gs = cellGridSpan().coerceAtMost(numCols - colIdx)

                // Read rowSpan from POI, falling back to the CTTableCell XML
                fun cellRowSpan(): Int {
                    val span = try { cell.rowSpan } catch (_: Exception) { 0 }
                    if (span > 0) return span
                    return try {
                        (cell.xmlObject as? CTTableCell)?.rowSpan?.coerceAtLeast(1) ?: 1
                    } catch (_: Exception) { 1 }
                }
                // The row span is clipped the same way, so rowTops[ri + rs] never indexes past the
                // last edge.
                val rs = cellRowSpan().coerceAtMost(numRows - ri)

                val left = colLefts[colIdx]
                val right = colLefts[(colIdx + gs).coerceAtMost(numCols)]
                val w = (right - left).coerceAtLeast(1f)
                var cellBottom = rowTops[(ri + rs).coerceAtMost(numRows)]
                // The bottom is capped at the table bounds, so explicit row heights that add up
                // past the frame do not draw below it.
                cellBottom = cellBottom.coerceAtMost(sb.bottom)
                val cellRect = RectF(left, rowTop, left + w, cellBottom)

                // ── Table cell fill ─────────────────────────────────────────────
                // Try POI's fillColor API first, then raw XML OOXML
                val cellFill: Int? = run {
                    // Precedence mirrors fillColor: POI's AWT color when enabled, then the cell's
                    // XML sRGB fill, then its scheme color; none of these means no fill is
                    // painted.
                    if (DocViewerSettings.canUsePoiAwtColorProperties) {
                        // Attempt to get fill color via POI API
                        val poiColor = try { cell.fillColor } catch (_: Throwable) { null }

                        if (poiColor != null) {
                            return@run poiColor.toAndroidColor()
                        }
                    }

                    // Fallback to raw XML lookup
                    try {
                        val ctCell = cell.xmlObject as? CTTableCell
                        val solidFill = ctCell?.tcPr?.solidFill

                        if (solidFill != null) {
                            val srgb = rgbBytesToColor(solidFill.srgbClr?.`val`)
                            srgb ?: schemeColorToArgb(solidFill.schemeClr)
                        } else null
                    } catch (_: Exception) {
                        null
                    }
                }
                if (cellFill != null) {
                    fillPaint.color = cellFill
                    canvas.drawRect(cellRect, fillPaint)
                }
                // The grid is stroked on every drawn cell after the fill, so borders stay visible
                // over colored cells and shared edges are drawn twice.
                canvas.drawRect(cellRect, gridPaint)

                // Clip text to cell bounds so long text is truncated, not overflowed.
                canvas.save()
                canvas.clipRect(cellRect)
                // The cell fill is passed as the background so uncolored text picks black or white
                // for contrast, and compact mode shrinks text that would overrun the cell.
                drawTextShape(cell, canvas, cellRect, cellFill, true)
                canvas.restore()
                // colIdx advances by the clipped span, so the next cell starts right after this
                // one's last column.
                colIdx += gs
            }
        }
    }

    // ── Slide rendering ──────────────────────────────────────────────────────

    fun renderSlide(slide: XSLFSlide, canvas: Canvas, offsetX: Float, offsetY: Float) {
        // Background: slide, then layout, then master, else white
        val bgColor = (try { slide.xmlObject?.cSld?.bg?.bgPr?.backgroundColor() } catch (_: Exception) { null })
            ?: (try { slide.slideLayout?.xmlObject?.cSld?.bg?.bgPr?.backgroundColor() } catch (_: Exception) { null })
            ?: try {
                slide.slideLayout?.slideMaster?.xmlObject?.cSld?.bg?.bgPr?.backgroundColor() ?: Color.WHITE
            } catch (_: Exception) { Color.WHITE }
        // drawColor covers the whole current clip, not just the slide area; only a solid sRGB fill
        // on the slide, its layout or its master counts, checked in that order, and white is used
        // when none has one.
        canvas.drawColor(bgColor)

        // Inherit master/layout non-placeholder decorative shapes first, then slide shapes.
        try {
            // The master is drawn before the layout so layout decorations land above master
            // decorations, and the slide's own shapes are drawn after both.
            if (slide.followMasterGraphics) {
                slide.slideLayout?.let { layout ->
                    layout.slideMaster?.let { master -> drawNonTextShapes(master, canvas, offsetX, offsetY) }
                    drawNonTextShapes(layout, canvas, offsetX, offsetY)
                }
            }
        } catch (_: Exception) { /* ignore inherited graphics rendering errors */ }

        // Slide shapes are drawn in list order, so later shapes cover earlier ones.
        for (shape in slide.shapes) {
            withShapeTransform(shape, canvas) {
                drawShape(shape, canvas, offsetX, offsetY)
            }
        }
    }

    /**
     * Slide size in points (width to height), defaulting to 720 x 540.
     */
    fun slideSizePoints(show: XMLSlideShow): Pair<Float, Float> {
        // The fallback is also returned when the size element or either of its dimensions cannot
        // be read.
        val fallback = 720f to 540f
        val sldSz: CTSlideSize? = try { show.ctPresentation?.sldSz } catch (_: Exception) { null }
        if (sldSz == null) return fallback
        val cx = runCatching { sldSz.cx }.getOrNull() ?: return fallback
        val cy = runCatching { sldSz.cy }.getOrNull() ?: return fallback
        // Units.toPoints divides EMU by 12700, e.g. a cx of 12192000 gives 960 points; both inputs
        // and results are floored at 1 so a zero size cannot yield an empty page.
        val width = Units.toPoints(cx.toLong().coerceAtLeast(1L)).toFloat().coerceAtLeast(1f)
        val height = Units.toPoints(cy.toLong().coerceAtLeast(1L)).toFloat().coerceAtLeast(1f)
        return width to height
    }
}
