package request

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Completes the request's future when the request is done. */
class RequestCompleteListener {
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
