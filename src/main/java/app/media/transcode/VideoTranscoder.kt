/*
 * Re-encodes a video to H.264 with Media3 Transformer at a requested bitrate. It drops frames for
 * sources above 45 fps and adds a height-scaling effect when one is computed. transcode builds the
 * edit on the calling thread and posts the start to the main looper. It then polls in 500 ms
 * slices, queries progress on the main thread, and gives up on cancel, a two-minute progress stall
 * or a 45-minute deadline. The cancel flag and activeTransformer belong to the object, so a second
 * concurrent transcode overwrites the tracked Transformer.
 */
package app.media.transcode

import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.TransformationRequest
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.feature.bratelin.compress.VideoCompressor
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal object VideoTranscoder {

    /**
     * Outputs smaller than 32 KiB are treated as failed even when the export reported success.
     */
    private const val MIN_OUTPUT_BYTES = 32_768L
    private val mainHandler = Handler(Looper.getMainLooper())

    private val cancelRequested = AtomicBoolean(false)
    internal val activeTransformer = AtomicReference<Transformer?>(null)

    /**
     * Clears the shared Transformer so a later requestCancel does not target an export that has
     * already ended.
     */
    private fun failResult(detail: String): TranscodeResult {
        activeTransformer.set(null)
        return TranscodeResult(success = false, detail = detail)
    }

    /** Cancel an in-flight transform. */
    fun requestCancel() {
        cancelRequested.set(true)
        // Posted because cancel must run on the Transformer's thread; getAndSet(null) ensures each
        // Transformer is cancelled only once.
        mainHandler.post { activeTransformer.getAndSet(null)?.cancel() }
    }

    /**
     * Blocks the caller. On the main thread, the posted start and progress tasks could not run, so
     * the loop would only end by cancel or the 45-minute timeout.
     */
    @Throws(InterruptedException::class)
    fun transcode(
        input: File,
        output: File,
        sourceUri: Uri?,
        sourceWidth: Int,
        sourceHeight: Int,
        targetLongEdge: Int,
        bitrateBps: Int,
        sourceFrameRate: Int = 30,
        onProgress: ((Int) -> Unit)?,
        shouldCancel: () -> Boolean = { false },
    ): TranscodeResult {
        // Clears any cancel left from an earlier run, which also discards a requestCancel made
        // before this call.
        cancelRequested.set(false)

        val app = App.instance
        output.parentFile?.mkdirs()
        // Removes a stale file so the final size check measures only this export's output.
        if (output.exists()) output.delete()

        val inputUri = sourceUri ?: Uri.fromFile(input)
        val outputHeight = Media3OutputHeightKt.media3OutputHeight(sourceWidth, sourceHeight, targetLongEdge)
        val outputFps = VideoCompressor.targetOutputFrameRate(sourceFrameRate)
        val composition = EditedMediaItem.Builder(MediaItem.fromUri(inputUri))
            .setRemoveAudio(false)
            .setEffects(
                Effects(
                    listOf(),
                    buildList {
                        if (sourceFrameRate > 45) {
                            add(FrameDropEffect.createDefaultFrameDropEffect(outputFps.toFloat()))
                        }
                        // A null height leaves the frame size unchanged.
                        if (outputHeight != null) {
                            add(Presentation.createForHeight(outputHeight))
                        }
                    }
                )
            )
            .build()

        val videoSettings = VideoEncoderSettings.Builder()
            .setBitrate(bitrateBps)
            .build()
        val encoderFactory = DefaultEncoderFactory.Builder(app)
            .setRequestedVideoEncoderSettings(videoSettings)
            .build()
        val request = TransformationRequest.Builder()
            .setVideoMimeType(MediaFormat.MIMETYPE_VIDEO_AVC)
            .build()

        val errorRef = AtomicReference<ExportException?>(null)
        val startErrorRef = AtomicReference<Exception?>(null)
        val transformerRef = AtomicReference<Transformer?>(null)
        // One latch, released by the listener on completion or error and by the start task on a
        // start failure, so any of the three ends the wait.
        val latch = CountDownLatch(1)

        val listener = ExportCompletionListener(
            completionLatch = latch,
            errorRef = errorRef,
        )

        val startTask = TransformerStartTask(
            app = app,
            encoderFactory = encoderFactory,
            transformationRequest = request,
            listener = listener,
            transformerHolder = transformerRef,
            composition = composition,
            outputFile = output,
            inputFile = input,
            startError = startErrorRef,
            startLatch = latch,
        )
        mainHandler.post(startTask)

        val completed = AtomicBoolean(false)
        // The stall limit applies only after a first progress value has been seen, so slow starts
        // count only against the overall deadline.
        val transformTimeoutMs = 45 * 60 * 1000L
        val progressStallMs = 2 * 60 * 1000L
        val lastReportedPct = AtomicInteger(-1)
        var lastProgressAtMs = SystemClock.elapsedRealtime()
        val deadline = SystemClock.elapsedRealtime() + transformTimeoutMs

        while (!completed.get() && SystemClock.elapsedRealtime() < deadline) {
            // Checked on every pass, so a cancel is noticed within roughly 750 ms. Both references
            // are cancelled, and getAndSet prevents a double cancel when they hold the same
            // instance.
            if (shouldCancel() || cancelRequested.get()) {
                mainHandler.post {
                    activeTransformer.getAndSet(null)?.cancel()
                    transformerRef.getAndSet(null)?.cancel()
                }
                return failResult("transformer_cancelled")
            }
            // A released latch means completion, error or start failure; the checks after the loop
            // tell them apart.
            if (latch.await(500, TimeUnit.MILLISECONDS)) {
                completed.set(true)
                break
            }
            // Fresh objects each pass, so a late block from an earlier pass writes only to objects
            // no longer read.
            val currentPct = AtomicInteger(-1)
            val progressLatch = CountDownLatch(1)
            // Transformer may only be queried on the thread it was built on.
            mainHandler.post {
                val transformer = transformerRef.get()
                if (transformer != null) {
                    val holder = ProgressHolder()
                    if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                        currentPct.set(holder.progress)
                    }
                }
                progressLatch.countDown()
            }
            // If the main thread is busy for more than 250 ms, the value stays -1 and this pass
            // reports nothing.
            progressLatch.await(250, TimeUnit.MILLISECONDS)
            var pct = currentPct.get()
            if (pct >= 0) {
                val previous = lastReportedPct.get()
                // Keeps reported progress from going down. Example: a previous 40 and a reading of
                // 38 stay at 40, nothing is reported, and the stall clock is not reset.
                if (previous >= 0) pct = maxOf(pct, previous)
                if (pct != previous) {
                    lastReportedPct.set(pct)
                    lastProgressAtMs = SystemClock.elapsedRealtime()
                    onProgress?.invoke(pct)
                }
            }
            // Example: progress stuck at 40 for more than 120,000 ms cancels the export and fails
            // with pct=40.
            if (lastReportedPct.get() >= 0 &&
                SystemClock.elapsedRealtime() - lastProgressAtMs > progressStallMs
            ) {
                mainHandler.post {
                    activeTransformer.getAndSet(null)?.cancel()
                    transformerRef.getAndSet(null)?.cancel()
                }
                return failResult("transformer_progress_stall\npct=${lastReportedPct.get()}")
            }
        }

        // Reached only when the deadline passes without the latch opening.
        if (!completed.get()) {
            mainHandler.post {
                activeTransformer.getAndSet(null)?.cancel()
                transformerRef.getAndSet(null)?.cancel()
            }
            return failResult("transformer_timeout")
        }

        // A start failure is checked before an export error; either one fails the result once the
        // latch has opened.
        startErrorRef.get()?.let { err ->
            return failResult("transformer_start_failed\n${err.javaClass.simpleName}: ${err.message}")
        }
        errorRef.get()?.let { err ->
            return failResult("transformer_error\n${err.message}")
        }

        // Success needs an existing file of at least 32,768 bytes, and only then is 100% reported.
        val ok = output.isFile && output.length() >= MIN_OUTPUT_BYTES
        if (ok) onProgress?.invoke(100)
        // Cleared on the success path as well; failResult clears it on the other paths.
        activeTransformer.set(null)
        return if (ok) {
            TranscodeResult(true)
        } else {
            failResult("transformer_empty_output\nbytes=${output.length()}")
        }
    }
}
