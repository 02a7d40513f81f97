/*
 * Estimates how many bytes shrinking a set of candidates would save. Each item is first estimated
 * at MAXIMUM and then scaled by the requested level's savingsTierOfMax, and totals, ratios and
 * compressed sizes all build on that per-item figure. The probe functions instead run
 * ImageCompressor on each photo against a cache directory and keep the estimate for videos. They
 * return null as soon as any photo probe yields null.
 */
package com.syvinor.applock.feature.bratelin

import com.syvinor.applock.feature.bratelin.compress.ImageCompressor
import com.syvinor.applock.feature.bratelin.compress.VideoCompressor
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import app.bratelin.model.ShrinkCandidate
import app.media.transcode.BitrateResolver
import app.media.transcode.ShrinkEstimator
import java.io.File

object ShrinkSavingsEstimator {

    /**
     * The final floor makes every per-item result at least 1 byte, even for a zero-size item.
     */
    fun estimatedSavingsForItem(item: ShrinkCandidate, level: ShrinkCompressionLevel): Long {
        val maxLevel = ShrinkCompressionLevel.MAXIMUM
        val savingsAtMax = when (item.kind) {
            ShrinkMediaKind.Photo -> ShrinkEstimator.estimatedSavingsBytes(
                item.width,
                item.height,
                item.sizeBytes,
                maxLevel,
                item.mimeType,
                item.file.extension,
            )
            ShrinkMediaKind.Video -> {
                // The MIME type decides first; the file is only probed when it does not name HEVC
                val hevc = item.mimeType?.lowercase()?.let { mime ->
                    mime.contains("hevc") || mime.contains("h265")
                } == true || VideoCompressor.isHevcAtPath(item.file, item.contentUri)
                val frameRate = VideoCompressor.sourceFrameRateAtPath(item.file, item.contentUri)
                // A bitrate-based size is used only when the duration is known and positive.
                // Otherwise it is null and the fixed-ratio path below applies.
                val expectedBytes =
                    item.durationMs?.takeIf { it > 0L }?.let { durationMs ->
                        BitrateResolver.expectedFileBytes(
                            sourceBytes = item.sizeBytes,
                            durationMs = durationMs,
                            level = maxLevel,
                            isHevcSource = hevc,
                        )
                    }
                // Above 45 fps the expected size is scaled by target over source frame rate. If
                // the target were 30 for a 60 fps source, 100 MB would become 50 MB. The savings
                // are then clamped between 0 and the original size.
                if (expectedBytes != null) {
                    val adjustedBytes = if (frameRate > 45) {
                        val targetFrameRate = VideoCompressor.targetOutputFrameRate(frameRate)
                        (expectedBytes * targetFrameRate / frameRate).coerceAtLeast(1L)
                    } else {
                        expectedBytes
                    }
                    (item.sizeBytes - adjustedBytes).coerceIn(0L, item.sizeBytes.toLong())
                } else {
                    // With maxLevel fixed to MAXIMUM, this yields 0.68 for HEVC and 0.50
                    // otherwise.
                    val ratio = if (hevc) {
                        when (maxLevel) {
                            ShrinkCompressionLevel.LOW -> 0.22
                            ShrinkCompressionLevel.MEDIUM -> 0.40
                            ShrinkCompressionLevel.HIGH -> 0.55
                            ShrinkCompressionLevel.MAXIMUM -> 0.68
                        }
                    } else {
                        when (maxLevel) {
                            ShrinkCompressionLevel.LOW -> 0.10
                            ShrinkCompressionLevel.MEDIUM -> 0.22
                            ShrinkCompressionLevel.HIGH -> 0.35
                            ShrinkCompressionLevel.MAXIMUM -> 0.50
                        }
                    }
                    val fpsCutRatio =
                        if (frameRate > 45) {
                            // Scales the kept fraction by the frame-rate ratio. With ratio 0.50
                            // and 60 fps cut to 30, this gives 1 - 0.5 × 0.5 = 0.75.
                            1.0 - (1.0 - ratio) * (VideoCompressor.targetOutputFrameRate(frameRate).toDouble() / frameRate.toDouble())
                        } else {
                            ratio
                        }
                    (item.sizeBytes.toLong() * fpsCutRatio).toLong().coerceAtLeast(1L)
                }
            }
        }
        // Scales the maximum-level savings down to the chosen level. For example, 1000 bytes with
        // a tier of 0.5 gives 500, with a floor of 1.
        return (savingsAtMax.toDouble() * level.savingsTierOfMax()).toLong().coerceAtLeast(1L)
    }

    fun savingsBytes(items: List<ShrinkCandidate>, level: ShrinkCompressionLevel): Long =
        items.sumOf { estimatedSavingsForItem(it, level) }

    fun blendedSavingsRatio(items: List<ShrinkCandidate>, level: ShrinkCompressionLevel): Double {
        // An empty list or a zero total size gives 0.0, which avoids dividing by zero.
        if (items.isEmpty()) return 0.0
        val original = items.sumOf { it.sizeBytes.toLong() }
        val savings = savingsBytes(items, level)
        return if (original > 0) savings.toDouble() / original else 0.0
    }

    /**
     * Never negative, even when the savings exceed the original.
     */
    fun compressedBytes(originalBytes: Long, savingsBytes: Long): Long =
        (originalBytes - savingsBytes).coerceAtLeast(0L)

    fun probeCompressedBytes(
        items: List<ShrinkCandidate>,
        level: ShrinkCompressionLevel,
        cacheDir: File,
    ): Long? {
        var total = 0L
        for (item in items) {
            val outputBytes =
                when (item.kind) {
                    ShrinkMediaKind.Photo ->
                        ImageCompressor.probeCompressedBytes(item.file, level, cacheDir)
                    ShrinkMediaKind.Video ->
                        compressedBytes(item.sizeBytes, estimatedSavingsForItem(item, level))
                }
            // One failed photo probe discards the whole total and returns null.
            total += outputBytes ?: return null
        }
        return total
    }

    fun probeSavingsBytes(
        items: List<ShrinkCandidate>,
        level: ShrinkCompressionLevel,
        cacheDir: File,
    ): Long? {
        val original = items.sumOf { it.sizeBytes.toLong() }
        // A zero total returns null before any probing is done.
        if (original <= 0L) return null
        val compressed = probeCompressedBytes(items, level, cacheDir) ?: return null
        // Clamped at zero in case the probed output is larger than the originals.
        return (original - compressed).coerceAtLeast(0L)
    }
}
