/*
 * Declares the sealed main-thread dispatcher type returned by Main and from, which also schedules
 * delayed resumes and narrows immediate to the same type.
 */
package coroutines.android

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
public sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Returns current implementation of the immediate dispatcher.
     */
    public abstract override val immediate: HandlerDispatcher

    abstract override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
}
