/*
 * Completes a CameraX completer once a future chained from a.d, through a function built from b,
 * finishes. Its outcome goes to j_2, which sets either b or the failure.
 */
package androidx.camera.lifecycle

import androidx.camera.core.CameraX
import androidx.concurrent.futures.CallbackToFutureAdapter
import concurrent.Resolver
import executors.ExecutorProvider
import futures.ChainedFuture
import futures.FutureHelpers
import app.tasks.FutureFunction

class g_2(
    @JvmField val a: ProcessCameraProvider,
    @JvmField val b: CameraX
) : Resolver<CameraX> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<CameraX>): Any? {
        // Locking on a.a makes building the chain and registering its callback one step relative
        // to other code synchronized on a.a.
        synchronized(a.a) {
            val cameraXFuture = ChainedFuture.from(a.d).transformAsync(
                FutureFunction(`ProcessCameraProvider$getOrCreateCameraXInstance$1$1$1$future$1`(b), 1),
                ExecutorProvider.directExecutor()
            )
            FutureHelpers.addCallback(cameraXFuture, j_2(completer, b), ExecutorProvider.directExecutor())
        }
        // The returned string labels this completer.
        return "ProcessCameraProvider-initializeCameraX"
    }
}
