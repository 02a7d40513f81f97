/*
 * Suspending scheduler for retries after a delay in milliseconds, either plain or for a given
 * BackupCardClickListener.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RetryScheduler {
    Object scheduleRetry(long delayMillis, Continuation<? super Unit> continuation);

    Object scheduleRetryFor(BackupCardClickListener runnable, long delayMillis, Continuation<? super Unit> continuation);
}
