/*
 * Adapts a target into an AsyncFunction for chaining futures, with kind choosing the source of the
 * next future. Kind 0 asks the target for its future, and kind 1 delegates to a Kotlin function.
 * Any other kind waits for a session listener result, bounded by a timeout, when the input is
 * true, and otherwise yields an immediate null.
 */
package app.tasks

import app.checks.ResultCheck

import app.camera.o0_2
import app.camera.r0_2

import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class FutureFunction(val target: Any, val kind: Int) : AsyncFunction<Any?, Any?> {
    override fun apply(i: Any?): ListenableFuture<Any?> {
        when (kind) {
            0 -> return (target as androidx.camera.view.a_2).d.h()
            1 -> return (target as kotlin.Function1<Any?, Any?>).invoke(i) as ListenableFuture<Any?>
            else -> {
                val pipeline = target as o0_2
                val enabled = i as Boolean?
                val future: ListenableFuture<Any?>
                // Both null and false take the immediate-null path.
                if (enabled == true) {
                    val timeoutNanos = pipeline.g
                    val executor: ScheduledExecutorService = pipeline.c
                    val handler = pipeline.d
                    val check = ResultCheck(14)
                    // Converts by truncation, so a timeoutNanos of 1_500_000 gives 1 ms and
                    // anything below 1_000_000 gives 0.
                    val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val listener = r0_2(check)
                    handler.a(listener)
                    val resultFuture = listener.getFuture()
                    // Unregisters the listener once its future finishes for any reason, running on
                    // handler.b, so listeners do not pile up across calls.
                    resultFuture.addListener({ handler.removeSessionUpdateListener(listener) }, handler.b)
                    // If no result arrives within toMillis, the returned future resolves with the
                    // null default instead of the listener's result.
                    future = Futures.makeTimeoutFuture(toMillis, executor, null, true, resultFuture as ListenableFuture<Any?>)
                } else {
                    future = Futures.immediateFuture(null)
                }
                return future
            }
        }
    }
}
