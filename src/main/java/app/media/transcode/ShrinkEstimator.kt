/*
 * Predicts photo output sizes from pixel counts after power-of-two downsampling, using a
 * bits-per-pixel figure that rises with JPEG quality plus fixed overhead. It adjusts that figure
 * for PNG, WebP and HEIC/HEIF sources. estimateCompressedSize takes the first plan of MAXIMUM that
 * `acceptedPhotoPlan` accepts, estimates it, tightens an estimate close to the source size and
 * clamps the result. estimatedSavingsBytes and expectedFileBytes scale the MAXIMUM figure by a
 * level's `savingsTierOfMax()`. No state is kept, so the functions can be called in any order.
 */
package app.media.transcode

import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel
import java.util.Locale

internal object ShrinkEstimator {

    /**
     * Fraction of the source bytes a plan must save before acceptedPhotoPlan takes it over the
     * later, stronger plans.
     */
    const val MIN_ACCEPT_SAVINGS_RATIO = 0.08

    fun outputDimensions(
        sourceWidth: Int,
        sourceHeight: Int,
        maxEdge: Int,
    ): Pair<Int, Int> {
        // Example: 4000x3000 with maxEdge 1600 gives sample 4, so the output is 1000x750; the
        // lower bound of 1 keeps very thin images from reaching zero.
        val sample = inSampleSize(sourceWidth, sourceHeight, maxEdge)
        val outW = (sourceWidth / sample).coerceAtLeast(1)
        val outH = (sourceHeight / sample).coerceAtLeast(1)
        return outW to outH
    }

    fun estimateJpegBytes(width: Int, height: Int, jpegQuality: Int): Long {
        // Converting to Long before multiplying keeps large images from overflowing Int.
        val pixels = width * height.toLong()
        if (pixels <= 0L) return 0L
        // Example: quality 80 gives 0.118 bytes per pixel, so 1000x750 yields 88,500 bytes plus
        // the fixed 24,576, which is 113,076.
        val bpp = 0.018 + (jpegQuality.toDouble() * 0.00125)
        return (pixels * bpp).toLong() + 24_576L
    }

    fun estimateCompressedSize(
        originalWidth: Int,
        mimeType: String?,
        originalHeight: Int,
        extension: String,
        sourceBytes: Long,
    ): Long {
        val ext = extension.lowercase(Locale.ROOT)
        val maxLevel = ShrinkCompressionLevel.MAXIMUM
        val plan = acceptedPhotoPlan(
            sourceWidth = originalWidth,
            sourceHeight = originalHeight,
            sourceBytes = sourceBytes,
            level = maxLevel,
            mimeType = mimeType,
            extension = extension,
        )
        var estimatedBytes = estimatePlanBytes(
            width = originalWidth,
            height = originalHeight,
            plan = plan,
            mimeType = mimeType,
            extension = extension,
        )

        // Applies when the plan estimate is within 10% of the source. maxLevel is always MAXIMUM
        // here, so extra starts at 0.65; PNG raises it to 0.87, still under the 0.88 cap, which
        // limits the estimate to at most 13% of the source.
        if (estimatedBytes >= sourceBytes * 0.9) {
            var extra = when (maxLevel) {
                ShrinkCompressionLevel.LOW -> 0.18
                ShrinkCompressionLevel.MEDIUM -> 0.35
                ShrinkCompressionLevel.HIGH -> 0.48
                ShrinkCompressionLevel.MAXIMUM -> 0.65
            }
            when (ext) {
                "png" -> extra += 0.22
                "webp" -> extra += 0.08
            }
            val cappedExtra = extra.coerceAtMost(0.88)
            estimatedBytes = minOf(
                estimatedBytes,
                (sourceBytes * (1.0 - cappedExtra)).toLong(),
            )
        }

        // Clamped to 3% of the source (at least 32 bytes) up to 97%. For sourceBytes under 33 the
        // lower bound is capped at the upper bound.
        return estimatedBytes.coerceIn((sourceBytes * 0.03).toLong().coerceAtLeast(32L).coerceAtMost((sourceBytes * 0.97).toLong()), (sourceBytes * 0.97).toLong())
    }

    /**
     * With valid dimensions, the savings at MAXIMUM are the source size minus the estimate, never
     * below zero. Without them, the fallback branch always takes the MAXIMUM case, which is 62% of
     * the bytes. Either figure is scaled by the level's tier and floored at 1. Example: 1,000,000
     * bytes with no dimensions gives 620,000 times the tier.
     */
    fun estimatedSavingsBytes(
        originalWidth: Int?,
        originalHeight: Int?,
        originalBytes: Long,
        level: ShrinkCompressionLevel,
        mimeType: String?,
        extension: String,
    ): Long {
        val projected = if (originalWidth != null && originalHeight != null && originalWidth > 0 && originalHeight > 0) {
            val estimatedOutput = estimateCompressedSize(
                originalWidth = originalWidth,
                originalHeight = originalHeight,
                mimeType = mimeType,
                extension = extension,
                sourceBytes = originalBytes,
            )
            (originalBytes - estimatedOutput).coerceAtLeast(0L)
        } else {
            val maxSavings = originalBytes * when (ShrinkCompressionLevel.MAXIMUM) {
                ShrinkCompressionLevel.LOW -> 0.15
                ShrinkCompressionLevel.MEDIUM -> 0.30
                ShrinkCompressionLevel.HIGH -> 0.45
                ShrinkCompressionLevel.MAXIMUM -> 0.62
            }
            maxSavings.toLong()
        }
        return (projected * level.savingsTierOfMax()).toLong().coerceAtLeast(1L)
    }

    fun expectedFileBytes(
        originalWidth: Int,
        originalHeight: Int,
        originalBytes: Long,
        level: ShrinkCompressionLevel,
        mimeType: String?,
        extension: String,
    ): Long {
        // Returns the original size unchanged when dimensions or byte count are not positive.
        if (originalWidth <= 0 || originalHeight <= 0 || originalBytes <= 0L) return originalBytes
        val maxOutput = estimateCompressedSize(
            originalWidth = originalWidth,
            originalHeight = originalHeight,
            mimeType = mimeType,
            extension = extension,
            sourceBytes = originalBytes,
        )
        if (level == ShrinkCompressionLevel.MAXIMUM) return maxOutput
        // Example: 1,000,000 source bytes and a 300,000-byte estimate at MAXIMUM save 700,000; a
        // tier of 0.5 gives 650,000.
        val savingsAtMax = originalBytes - maxOutput
        val expected = (originalBytes - savingsAtMax * level.savingsTierOfMax()).toLong()
        return expected.coerceAtLeast(1L)
    }

    /**
     * Tries the level's plans in order and returns the first whose estimate saves at least 8%. If
     * none does, the last plan is used. With zero sourceBytes the ratio is not a finite number, so
     * the comparison fails and the last plan is used.
     */
    fun acceptedPhotoPlan(
        sourceWidth: Int,
        sourceHeight: Int,
        sourceBytes: Long,
        level: ShrinkCompressionLevel,
        mimeType: String?,
        extension: String,
    ): ShrinkCompressionLevel.PhotoEncodePlan {
        val plans = level.photoEncodePlans()
        for ((index, plan) in plans.withIndex()) {
            val estimated = estimatePlanBytes(
                width = sourceWidth,
                height = sourceHeight,
                plan = plan,
                mimeType = mimeType,
                extension = extension,
            )
            val savingsRatio = (sourceBytes - estimated).toDouble() / sourceBytes.toDouble()
            if (savingsRatio >= MIN_ACCEPT_SAVINGS_RATIO || index == plans.lastIndex) return plan
        }
        return plans.last()
    }

    /**
     * Raises the edge by half, at least 256, capped at 4096, and raises quality by 10, capped at
     * 95. Example: 1600 px at quality 70 becomes 2400 at 80.
     */
    fun gentlerPhotoPlan(
        plan: ShrinkCompressionLevel.PhotoEncodePlan,
    ): ShrinkCompressionLevel.PhotoEncodePlan {
        val maxEdge = minOf(
            4096,
            plan.maxImageEdge + (plan.maxImageEdge / 2).coerceAtLeast(256),
        )
        val jpegQuality = minOf(95, plan.jpegQuality + 10)
        return ShrinkCompressionLevel.PhotoEncodePlan(maxEdge, jpegQuality)
    }

    /**
     * Cuts the edge to three quarters, not below 1280, and lowers quality by 12, not below 52.
     * Example: 1600 at 60 becomes 1280 at 52.
     */
    fun strongerPhotoPlan(
        plan: ShrinkCompressionLevel.PhotoEncodePlan,
    ): ShrinkCompressionLevel.PhotoEncodePlan {
        val maxEdge = maxOf(1280, plan.maxImageEdge * 3 / 4)
        val jpegQuality = maxOf(52, plan.jpegQuality - 12)
        return ShrinkCompressionLevel.PhotoEncodePlan(maxEdge, jpegQuality)
    }

    /**
     * Finds the smallest power of two that brings the long edge to maxEdge or below; any
     * non-positive input gives 1.
     */
    fun inSampleSize(width: Int, height: Int, maxEdge: Int): Int {
        if (width <= 0 || height <= 0 || maxEdge <= 0) return 1
        val longEdge = maxOf(width, height)
        if (longEdge <= maxEdge) return 1
        var sample = 1
        while (longEdge / sample > maxEdge) {
            sample *= 2
        }
        return sample
    }

    /**
     * Interpolates linearly between LOW's and MAXIMUM's primary plans by the tier. coerceIn
     * requires MAXIMUM's edge and quality not to exceed LOW's, or it throws. Example: if LOW were
     * 2048 px at 85 and MAXIMUM 1280 at 60, a tier of 0.5 gives 1664 at 72.
     */
    fun photoEncodePlanForTier(level: ShrinkCompressionLevel): ShrinkCompressionLevel.PhotoEncodePlan {
        val floor = ShrinkCompressionLevel.LOW.primaryPhotoPlan()
        val maxPlan = ShrinkCompressionLevel.MAXIMUM.primaryPhotoPlan()
        val tier = level.savingsTierOfMax()
        val maxEdge = (floor.maxImageEdge - (floor.maxImageEdge - maxPlan.maxImageEdge) * tier)
            .toInt()
            .coerceIn(maxPlan.maxImageEdge, floor.maxImageEdge)
        val jpegQuality = (floor.jpegQuality - tier * (floor.jpegQuality - maxPlan.jpegQuality))
            .toInt()
            .coerceIn(maxPlan.jpegQuality, floor.jpegQuality)
        return ShrinkCompressionLevel.PhotoEncodePlan(maxEdge, jpegQuality)
    }

    /**
     * Estimates the downsampled JPEG size, then scales it by 0.55 for PNG, 0.80 for WebP, and by
     * another 0.75 when the MIME type names HEIC or HEIF. Example: 113,076 for a PNG becomes
     * 62,191. A null MIME type skips the HEIC/HEIF step.
     */
    fun estimatePlanBytes(
        width: Int,
        height: Int,
        plan: ShrinkCompressionLevel.PhotoEncodePlan,
        mimeType: String?,
        extension: String,
    ): Long {
        val ext = extension.lowercase(Locale.ROOT)
        val (outW, outH) = outputDimensions(width, height, plan.maxImageEdge)
        val base = estimateJpegBytes(outW, outH, plan.jpegQuality)
        val extFactor = when (ext) {
            "png" -> 0.55
            "webp" -> 0.80
            else -> 1.0
        }
        var result = (base * extFactor).toLong()

        if (mimeType != null) {
            when {
                mimeType.lowercase(Locale.ROOT).contains("heic") -> result = (result * 0.75).toLong()
                mimeType.lowercase(Locale.ROOT).contains("heif") -> result = (result * 0.75).toLong()
            }
        }
        return result
    }
}
