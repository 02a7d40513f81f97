package tasks

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Ends a pending future with no value when it runs (for example after a timeout); [completer] is
 * cleared by whoever completes it, so a later run finds nothing to do.
 */
class ActivityRunnable(@JvmField var completer: CallbackToFutureAdapter.Completer<Any?>?)
