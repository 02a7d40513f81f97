package app.task

import android.content.Context
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/** Uploads a transport context's stored events, or schedules a later attempt while offline. */
class LockCheckItem(
    val context: Context,
    val store: EventStore,
    val guard: SynchronizationGuard,
    val scheduler: WorkScheduler
) {
    /** Records the attempt as the context's last call, so the next one waits its backoff. */
    fun logAndUpdateState(transportContext: TransportContext, attemptNumber: Int) {
        guard.runCriticalSection {
            store.recordNextCallTime(transportContext, System.currentTimeMillis())
        }
    }
}
