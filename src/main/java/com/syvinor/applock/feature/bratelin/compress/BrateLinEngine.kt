/*
 * Compresses one photo or video candidate from start to finish. It encodes into a temporary file
 * in the source's temp directory, checks the result, then saves it according to the chosen output
 * mode. The compression level and output mode are read from the stored preferences at call time.
 * After encoding, each return path removes the temp artifacts first.
 */
package com.syvinor.applock.feature.bratelin.compress

import android.util.Log
import app.media.transcode.ShrinkRequestState
import app.bratelin.model.ShrinkCandidate
import com.syvinor.applock.feature.bratelin.ShrinkOutputMode
import com.syvinor.applock.feature.bratelin.BrateLinPrefs
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import app.media.transcode.BrateLinWriter
import java.io.File
import java.util.Locale

object BrateLinEngine {
    fun compressOne(
        candidate: ShrinkCandidate,
        onProgress: ((Int) -> Unit)? = null,
        shouldCancel: () -> Boolean = { ShrinkRequestState.INSTANCE.isRequested() },
    ): CompressOutcome {
        val file = candidate.file
        val tempDir = BrateLinWriter.tempDirFor(file)
        tempDir.mkdirs()
        // Photos keep their own extension except PNG, which gets a .jpg temp name because the
        // photo path writes JPEG or lossy WebP bytes; videos always use .mp4.
        val tempExt = when (candidate.kind) {
            ShrinkMediaKind.Photo -> {
                val ext = file.extension.lowercase(Locale.ROOT)
                if (ext == "png") "jpg" else file.extension
            }
            ShrinkMediaKind.Video -> "mp4"
        }
        val temp = File(tempDir, "${file.nameWithoutExtension}_tmp.$tempExt")
        val level = BrateLinPrefs.compressionLevel
        val outcome = when (candidate.kind) {
            ShrinkMediaKind.Photo -> ImageCompressor.compress(file, temp, level)
            ShrinkMediaKind.Video -> VideoCompressor.compress(
                input = file,
                output = temp,
                level = level,
                contentUri = candidate.contentUri,
                onProgress = onProgress,
                shouldCancel = shouldCancel,
            )
        }
        // An encoding failure is returned unchanged once the temp files are removed.
        if (!outcome.success) {
            BrateLinWriter.cleanupTempArtifacts(file, temp)
            return outcome
        }

        // Videos get an extra playability check on the encoded file. An unplayable result is
        // rejected as a transcode failure whose detail starts with output_unplayable.
        if (candidate.kind == ShrinkMediaKind.Video) {
            val sourceDurationMs = candidate.durationMs ?: 0L
            if (!VideoCompressor.isPlayableVideoFile(temp, expectedDurationMs = sourceDurationMs)) {
                val detail = VideoCompressor.describePlayability(temp)
                Log.e(
                    "BrateLinEngine",
                    "reject save: encoded output not playable ${file.name} $detail",
                )
                BrateLinWriter.cleanupTempArtifacts(file, temp)
                return CompressOutcome.fail(
                    ShrinkCompressFailureReason.VIDEO_TRANSCODE_FAILED,
                    detail = "output_unplayable\n$detail",
                )
            }
        }

        val mode = BrateLinPrefs.outputMode
        val savedPath = when (mode) {
            ShrinkOutputMode.REPLACE -> BrateLinWriter.replaceInPlace(candidate, temp)
            ShrinkOutputMode.KEEP_BOTH -> BrateLinWriter.keepBothSibling(candidate, temp)
        }
        // Cleanup runs whether or not the save produced a path.
        BrateLinWriter.cleanupTempArtifacts(candidate.file, temp)
        if (savedPath != null) {
            // Keeps bytesSaved from the encoding and sets outputPath to the saved location.
            return outcome.copy(outputPath = savedPath)
        }
        val saveFail = if (candidate.kind == ShrinkMediaKind.Video) {
            ShrinkCompressFailureReason.VIDEO_SAVE_FAILED
        } else {
            ShrinkCompressFailureReason.IMAGE_SAVE_FAILED
        }
        return CompressOutcome.fail(saveFail)
    }
}
