package camera

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Waits until the session config update of [sessionUpdateId] has been applied. */
class SessionUpdateResolver(
    val cameraControl: CameraControlHost,
    val sessionUpdateId: Long
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // The update is applied synchronously, so the wait is over at once.
        completer.set(null)
        return "waitForSessionUpdateId:$sessionUpdateId"
    }
}
