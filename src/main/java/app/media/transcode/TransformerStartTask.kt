/*
 * Runnable posted to the main thread that builds a Media3 Transformer with the given encoder
 * factory, video MIME type and export listener. It publishes the Transformer both in the caller's
 * holder and in `VideoTranscoder.activeTransformer`, so later progress queries and cancels can
 * reach it, and then starts the export. An exception while building or starting is logged and
 * stored in startError, and the latch is released so the waiting loop can report it.
 */
package app.media.transcode

import android.util.Log
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.TransformationRequest
import androidx.media3.transformer.Transformer
import com.syvinor.applock.appbase.application.App
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class TransformerStartTask(
    private val app: App,
    private val encoderFactory: DefaultEncoderFactory,
    private val transformationRequest: TransformationRequest,
    private val listener: ExportCompletionListener,
    private val transformerHolder: AtomicReference<Transformer?>,
    private val composition: EditedMediaItem,
    private val outputFile: File,
    private val inputFile: File,
    private val startError: AtomicReference<Exception?>,
    private val startLatch: CountDownLatch,
) : Runnable {
    override fun run() {
        try {
            val transformer = Transformer.Builder(app)
                .setEncoderFactory(encoderFactory)
                .setVideoMimeType(transformationRequest.videoMimeType!!)
                .addListener(listener)
                .build()
            // Published before `start`, so a cancel posted afterward to the same handler finds
            // this instance.
            transformerHolder.set(transformer)
            VideoTranscoder.activeTransformer.set(transformer)
            transformer.start(composition, outputFile.absolutePath)
        } catch (e: Exception) {
            Log.w("Media3VideoTranscoder", "transformer start on main failed ${inputFile.name}", e)
            startError.set(e)
            // Releases the same latch the export listener counts down, so the waiter stops at once.
            startLatch.countDown()
        }
    }
}
