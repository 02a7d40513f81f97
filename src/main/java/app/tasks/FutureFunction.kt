package app.tasks

import app.checks.ResultCheck

import app.camera.o0_2
import app.camera.r0_2

import com.google.common.util.concurrent.g1_2

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class FutureFunction(val target: Any, val kind: Int) : p0.a_2 {
    override fun apply(i: Any?): g1_2 {
        // kind picks the behaviour, and target must be the matching type or the cast throws.
        when (kind) {
            0 -> return (target as androidx.camera.view.a_2).d.h()
            1 -> return (target as kotlin.Function1<Any?, Any?>).invoke(i) as g1_2
            else -> {
                val pipeline = target as o0_2
                val enabled = i as Boolean?
                val future: g1_2
                // A null or false value skips the wait and resolves to null at once.
                if (enabled == true) {
                    val timeoutNanos = pipeline.g
                    val executor: ScheduledExecutorService = pipeline.c
                    val handler = pipeline.d
                    val check = ResultCheck(14)
                    // Truncates toward zero, so 1_500_000 ns becomes 1 ms.
                    val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val listener = r0_2(check)
                    // The listener is registered before its future is read, so no result is
                    // missed.
                    handler.a(listener)
                    val resultFuture = listener.getFuture()
                    resultFuture.addListener(TaskRunnable(handler, listener, 27), handler.b)
                    future = p0.q_2.makeTimeoutFuture(toMillis, executor, null, true, resultFuture)
                } else {
                    future = p0.q_2.immediateFuture(null)
                }
                return future
            }
        }
    }
}
