package app.tasks

import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer

/** Settles the waiting future with the surface's result once the surface is released. */
class DuplicateScanner(
    val completer: CallbackToFutureAdapter.Completer<Any?>,
    val kind: Int
) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        completer.set(result)
    }
}
