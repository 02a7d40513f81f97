/*
 * Re-encodes still images into smaller JPEG or lossy WebP files. compress validates the input and
 * reads its dimensions without decoding pixels. It then calls compressPhotoWithPlan repeatedly
 * with different encode plans, deleting the output before each attempt so bytes from an earlier
 * plan never linger. compressPhotoWithPlan does the decode, encode, size check and EXIF
 * orientation copy. probeCompressedBytes runs compress against a throwaway file just to measure
 * the size.
 */
package com.syvinor.applock.feature.bratelin.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import app.media.transcode.ShrinkEstimator
import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel
import java.io.File
import java.util.Locale

object ImageCompressor {
    /**
     * Decodes with the downsampling ShrinkEstimator picks for the plan's maximum edge, then
     * encodes at the plan's quality. An output that is empty, or not smaller than originalBytes,
     * counts as a failure.
     */
    fun compressPhotoWithPlan(
        input: File,
        output: File,
        originalBytes: Long,
        inputWidth: Int,
        inputHeight: Int,
        plan: ShrinkCompressionLevel.PhotoEncodePlan,
    ): CompressOutcome {
        val sample = ShrinkEstimator.inSampleSize(inputWidth, inputHeight, plan.maxImageEdge)
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sample
            // RGB_565 uses two bytes per pixel, half the decode memory of ARGB_8888, but drops any
            // alpha channel.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = BitmapFactory.decodeFile(input.absolutePath, opts)
            ?: return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_UNREADABLE)

        try {
            // The early returns inside use exit the whole function; the stream is still closed and
            // the finally block still recycles the bitmap.
            return output.outputStream().use { out ->
                val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val ext = input.extension.lowercase(Locale.ROOT)
                    if (ext.equals("webp", ignoreCase = true)) {
                        Bitmap.CompressFormat.WEBP_LOSSY
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                val quality = plan.jpegQuality
                if (!bitmap.compress(format, quality, out)) {
                    return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_ENCODE_FAILED)
                }
                out.flush()
                val compressed = output.length()
                // BitmapFactory does not apply EXIF rotation, so without this tag rotated photos
                // would display sideways.
                copyExifOrientation(input, output)
                // Example: an original of 500,000 bytes that encodes to 520,000 fails as no
                // savings, and the output file is left for the caller to remove.
                if (compressed <= 0L || compressed >= originalBytes) {
                    return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_NO_SAVINGS)
                }
                CompressOutcome(
                    success = true,
                    bytesSaved = originalBytes - compressed,
                    outputPath = output.absolutePath,
                )
            }
        } finally {
            bitmap.recycle()
        }
    }

    private fun copyExifOrientation(input: File, output: File) {
        // Any EXIF read or write error is swallowed, and the compressed image is kept without an
        // orientation tag.
        runCatching {
            val src = ExifInterface(input.absolutePath)
            val orientation = src.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED,
            )
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                ExifInterface(output.absolutePath).apply {
                    setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
                    saveAttributes()
                }
            }
        }
    }

    /**
     * Re-encodes the image toward the size predicted for [level], adjusting the plan
     * until the output lands inside a band around the prediction.
     * MAXIMUM instead walks its plan list until the savings reach 8%.
     */
    fun compress(
        input: File,
        output: File,
        level: ShrinkCompressionLevel = ShrinkCompressionLevel.MEDIUM,
    ): CompressOutcome {
        if (!input.isFile || !input.canRead()) {
            return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_UNREADABLE)
        }
        val originalBytes = input.length()
        if (originalBytes <= 0L) {
            return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_UNREADABLE)
        }

        // inJustDecodeBounds fills only outWidth and outHeight; an undecodable file leaves them
        // non-positive and fails as unreadable.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.absolutePath, bounds)
        val origW = bounds.outWidth
        val origH = bounds.outHeight
        if (origW <= 0 || origH <= 0) {
            return CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_UNREADABLE)
        }

        val lastListFailure: CompressOutcome
        if (level == ShrinkCompressionLevel.MAXIMUM) {
            val plans = level.photoEncodePlans()
            // This starting failure is returned only when the plan list is empty.
            var lastFail = CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_NO_SAVINGS)
            for ((i, plan) in plans.withIndex()) {
                output.parentFile?.mkdirs()
                if (output.exists()) output.delete()
                val attempt = compressPhotoWithPlan(input, output, originalBytes, origW, origH, plan)
                lastFail = attempt
                if (attempt.success) {
                    // Example: with 1,000,000 original bytes, 70,000 saved is 7%, so the next plan
                    // is tried unless this was the last plan.
                    val pct = attempt.bytesSaved.toDouble() / originalBytes.toDouble()
                    // Accept once savings reach 8%, or whatever the last plan gives.
                    if (pct >= 0.08 || i == plans.lastIndex) {
                        return attempt
                    }
                }
            }
            // Reaching this point means the final plan's attempt failed, so its failure is the one
            // reported.
            Log.w(
                "ImageCompressor",
                "compress failed ${input.name} level=$level reason=${lastFail.failureReason}",
            )
            lastListFailure = lastFail
        } else {
            val ext = input.extension
            val predicted = ShrinkEstimator.expectedFileBytes(origW, origH, originalBytes, level, null, ext)
            // Example: a prediction of 1,000,000 with an original of 2,000,000 gives a band of
            // 820,000 to 1,180,000. With an original of 1,100,000 the upper bound drops to
            // 1,067,000, keeping at least 3% savings. lo never falls below 32 bytes.
            val lo = (predicted * 0.82).toLong().coerceAtLeast(32L)
            val hi = (predicted * 1.18).toLong().coerceAtMost((originalBytes * 0.97).toLong())

            var plan = ShrinkEstimator.photoEncodePlanForTier(level)
            var lastFail = CompressOutcome.fail(ShrinkCompressFailureReason.IMAGE_NO_SAVINGS)
            var attempt = 0
            // At most five encodes run. A failed encode uses up an attempt but leaves the plan
            // unchanged.
            while (attempt < 5) {
                output.parentFile?.mkdirs()
                if (output.exists()) output.delete()
                val result = compressPhotoWithPlan(input, output, originalBytes, origW, origH, plan)
                lastFail = result
                if (!result.success) {
                    attempt++
                    continue
                }
                val actual = output.length()
                if (actual in lo..hi) {
                    return result
                }
                if (actual < lo) {
                    // Shrunk more than predicted: ease off.
                    plan = ShrinkEstimator.gentlerPhotoPlan(plan)
                } else {
                    // Shrunk less than predicted: push harder.
                    plan = ShrinkEstimator.strongerPhotoPlan(plan)
                }
                attempt++
            }
            // If the final attempt succeeded but missed the band, it is still accepted rather than
            // discarded.
            if (lastFail.success) {
                return lastFail
            }
            Log.w(
                "ImageCompressor",
                "compress failed ${input.name} level=$level reason=${lastFail.failureReason}",
            )
            lastListFailure = lastFail
        }
        return lastListFailure
    }

    /** Encodes into a temporary probe file in [cacheDir]; returns the compressed size or null. */
    fun probeCompressedBytes(
        input: File,
        level: ShrinkCompressionLevel,
        cacheDir: File,
    ): Long? {
        if (!input.isFile || !input.canRead()) return null
        cacheDir.mkdirs()
        // The name joins the file stem and the level, so probes for different levels do not
        // collide. The file is deleted even when compress throws.
        val probe = File(cacheDir, "probe_${input.nameWithoutExtension}_${level.name}.jpg")
        return try {
            if (compress(input, probe, level).success) probe.length() else null
        } finally {
            probe.delete()
        }
    }
}
