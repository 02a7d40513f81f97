package com.syvinor.applock.feature.bratelin.compress

import android.net.Uri
import android.util.Log
import app.media.transcode.BitrateResolver
import app.media.transcode.ProbeInput
import app.media.transcode.VideoTranscoder
import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel
import java.io.File

/**
 * Transcodes one video for storage shrink: media3 route, a target bitrate from BitrateResolver and
 * the level's long edge; the output must come out smaller than the source.
 */
fun VideoCompressor.compress(
    input: File,
    output: File,
    level: ShrinkCompressionLevel,
    contentUri: Uri?,
    onProgress: ((Int) -> Unit)?,
    shouldCancel: () -> Boolean,
): CompressOutcome {
    val originalBytes = input.length()
    if (!input.isFile || originalBytes <= 0L) {
        return CompressOutcome.fail(ShrinkCompressFailureReason.VIDEO_UNREADABLE)
    }
    val probe = probe(input) ?: return CompressOutcome.fail(ShrinkCompressFailureReason.VIDEO_UNREADABLE)
    if (probe.durationUs <= 0L || probe.displayWidth <= 0 || probe.displayHeight <= 0) {
        return CompressOutcome.fail(ShrinkCompressFailureReason.VIDEO_UNSUPPORTED, detail = "probe=$probe")
    }
    val decision = RouteDecision(VideoCompressor.TranscodeRoute.MEDIA3, "media3", probe, maxEdgeFor(level))
    val bitrate = BitrateResolver.resolve(level, originalBytes, ProbeInput(probe.durationUs, probe.isHevc))
    Log.i("VideoCompressor", "compress ${input.name} route=${decision.route} reason=${decision.reason} bitrate=$bitrate")
    val result = VideoTranscoder.transcode(
        input = input,
        output = output,
        sourceUri = contentUri,
        sourceWidth = probe.displayWidth,
        sourceHeight = probe.displayHeight,
        targetLongEdge = decision.maxEdge,
        bitrateBps = bitrate,
        sourceFrameRate = probe.frameRate,
        onProgress = onProgress,
        shouldCancel = shouldCancel,
    )
    if (!result.success) {
        return CompressOutcome(
            success = false,
            unsupported = result.unsupported,
            failureReason = result.failureReason,
            failureDetail = result.detail,
        )
    }
    val compressed = output.length()
    if (compressed <= 0L || compressed >= originalBytes) {
        return CompressOutcome.fail(ShrinkCompressFailureReason.VIDEO_NO_SAVINGS)
    }
    return CompressOutcome(
        success = true,
        bytesSaved = originalBytes - compressed,
        outputPath = output.absolutePath,
    )
}
