/*
 * Hands the outcome of a Media3 Transformer export to a thread blocked on a latch. Completion and
 * error both release the shared latch, and an error is stored in the reference first, so the
 * waiter finds it as soon as `await` returns.
 */
package app.media.transcode

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class ExportCompletionListener(
    private val completionLatch: CountDownLatch,
    private val errorRef: AtomicReference<ExportException?>,
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        completionLatch.countDown()
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        errorRef.set(exportException)
        completionLatch.countDown()
    }
}
