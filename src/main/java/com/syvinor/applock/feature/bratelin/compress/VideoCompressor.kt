package com.syvinor.applock.feature.bratelin.compress

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import app.media.transcode.MmrSummary
import app.media.transcode.VideoProbe
import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel
import java.io.File
import java.util.Locale

/**
 * Video side of storage shrink: probes a source with MediaExtractor and checks outputs. The
 * transcode itself is [compress] (VideoCompressorTranscode.kt), which runs VideoTranscoder.
 */
object VideoCompressor {
    private const val TAG = "VideoCompressor"

    enum class TranscodeRoute {
        MEDIA3,
        SURFACE,
    }

    /** Container extensions the scan accepts and media3 can read. */
    val supportedContainerExt: Set<String> = setOf("mp4", "m4v", "3gp", "mov", "mkv", "webm")

    /** Sources above 45 fps are re-encoded at 30 fps; others keep their rate. */
    fun targetOutputFrameRate(sourceFrameRate: Int): Int = if (sourceFrameRate > 45) 30 else sourceFrameRate

    /** Long edge of the output for [level]. */
    internal fun maxEdgeFor(level: ShrinkCompressionLevel): Int = when (level) {
        ShrinkCompressionLevel.LOW -> 1920
        ShrinkCompressionLevel.MEDIUM -> 1920
        ShrinkCompressionLevel.HIGH -> 1280
        ShrinkCompressionLevel.MAXIMUM -> 1280
    }

    internal fun probe(file: File): VideoProbe? {
        if (!file.isFile || !file.canRead()) return null
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(file.absolutePath)
            var result: VideoProbe? = null
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/")) continue
                val width = if (format.containsKey(MediaFormat.KEY_WIDTH)) format.getInteger(MediaFormat.KEY_WIDTH) else 0
                val height = if (format.containsKey(MediaFormat.KEY_HEIGHT)) format.getInteger(MediaFormat.KEY_HEIGHT) else 0
                val rotation = if (format.containsKey(MediaFormat.KEY_ROTATION)) format.getInteger(MediaFormat.KEY_ROTATION) else 0
                val frameRate = if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) format.getInteger(MediaFormat.KEY_FRAME_RATE) else 30
                val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
                val transfer = if (format.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) format.getInteger(MediaFormat.KEY_COLOR_TRANSFER) else 0
                val rotated = rotation == 90 || rotation == 270
                result = VideoProbe(
                    mime = mime,
                    isHevc = mime == MediaFormat.MIMETYPE_VIDEO_HEVC,
                    isHdr = transfer == MediaFormat.COLOR_TRANSFER_ST2084 || transfer == MediaFormat.COLOR_TRANSFER_HLG,
                    width = width,
                    height = height,
                    displayWidth = if (rotated) height else width,
                    displayHeight = if (rotated) width else height,
                    frameRate = frameRate.coerceAtLeast(1),
                    durationUs = durationUs,
                )
                break
            }
            result
        } catch (e: Exception) {
            Log.w(TAG, "probe failed ${file.name}", e)
            null
        } finally {
            extractor.release()
        }
    }

    fun isHevcAtPath(file: File, contentUri: Uri?): Boolean = probe(file)?.isHevc == true

    fun sourceFrameRateAtPath(file: File, contentUri: Uri?): Int = probe(file)?.frameRate ?: 30

    /** A video is offered when its container is known, its MIME type is a video and a video track probes. */
    fun isEligibleForScan(file: File, contentUri: Uri?, mimeType: String?): Boolean {
        if (file.extension.lowercase(Locale.US) !in supportedContainerExt) return false
        if (mimeType != null && !mimeType.startsWith("video/")) return false
        val probe = probe(file) ?: return false
        return probe.width > 0 && probe.height > 0
    }

    private fun readSummary(file: File): MmrSummary? {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(file.absolutePath)
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == null) return null
            MmrSummary(
                width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0,
                height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0,
                durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L,
            )
        } catch (e: Exception) {
            null
        } finally {
            try {
                mmr.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Playable means a video track with a size and a duration; with a known source duration the
     * output must keep at least 90% of it (and no more than 1.5 s less).
     */
    fun isPlayableVideoFile(file: File, expectedDurationMs: Long): Boolean {
        if (!file.isFile || file.length() <= 0L) return false
        val summary = readSummary(file) ?: return false
        if (summary.width <= 0 || summary.height <= 0 || summary.durationMs <= 0L) return false
        if (expectedDurationMs > 0L) {
            val missing = expectedDurationMs - summary.durationMs
            if (missing > 1500L && summary.durationMs < expectedDurationMs * 0.9) return false
        }
        return true
    }

    fun describePlayability(file: File): String {
        val summary = readSummary(file)
        return "bytes=${file.length()} exists=${file.isFile} " +
            (summary?.let { "w=${it.width} h=${it.height} durationMs=${it.durationMs}" } ?: "no_video_track")
    }
}
