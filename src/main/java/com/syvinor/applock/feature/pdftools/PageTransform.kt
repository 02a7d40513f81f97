package com.syvinor.applock.feature.pdftools

/**
 * Maps normalised points on the rendered page (origin top-left, y downward)
 * to PDF user-space points of a [PageBox], taking the page rotation into
 * account in quarter turns.
 */
internal object PageTransform {

    /** Maps the normalised point ([x], [y]) to user space for a page rotated by [rotate] degrees. */
    fun toUserSpace(box: PageBox, rotate: Int, x: Float, y: Float): FloatArray {
        val q = quarterTurns(rotate)
        return when (q) {
            // An example at zero turns (else branch) with box (0, 0, 600, 800) and x = 0.25, y =
            // 0.1 gives (150, 720). y is flipped because rendered y points down and PDF y points
            // up.
            1 -> floatArrayOf(box.width * y + box.left, box.height * x + box.bottom)
            2 -> floatArrayOf(box.width * (1f - x) + box.left, box.height * y + box.bottom)
            3 -> floatArrayOf(box.width * (1f - y) + box.left, box.height * (1f - x) + box.bottom)
            else -> floatArrayOf(box.width * x + box.left, box.height * (1f - y) + box.bottom)
        }
    }

    /**
     * The `[a, b, c, d, e, f]` image matrix placing a unit-square image into the
     * normalised frame on a page rotated by [rotate] degrees. The frame's
     * lower-left corner is the origin; the columns carry its width and height.
     */
    fun imageMatrix(
        box: PageBox,
        rotate: Int,
        frameX: Float,
        frameY: Float,
        frameW: Float,
        frameH: Float,
    ): FloatArray {
        // Rendered y grows downward, so frameY + frameH is the frame's bottom edge, which is the
        // image's lower-left origin.
        val bottomY = frameH + frameY
        val bl = toUserSpace(box, rotate, frameX, bottomY)
        val br = toUserSpace(box, rotate, frameW + frameX, bottomY)
        val tl = toUserSpace(box, rotate, frameX, frameY)

        // (a, b) is the bottom-edge vector, (c, d) is the left-edge vector and (e, f) is the
        // origin. The unit-square corners (1, 0) and (0, 1) land on br and tl.
        return floatArrayOf(
            br[0] - bl[0],
            br[1] - bl[1],
            tl[0] - bl[0],
            tl[1] - bl[1],
            bl[0],
            bl[1],
        )
    }

    /** Rotation in degrees as quarter turns in `0..3`. */
    fun quarterTurns(rotate: Int): Int {
        // -90 gives -1, then 3. 450 gives 1. A non-multiple such as 135 truncates to 1.
        val q = (rotate / 90) % 4
        return if (q < 0) q + 4 else q
    }
}
