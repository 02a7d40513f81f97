package app.task

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/** Schedules the next upload attempt of a transport context, under the store lock. */
class UploadReschedule(
    val uploader: LockCheckItem,
    val transportContext: TransportContext,
    val attemptNumber: Int,
    val kind: Int
) : SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? {
        uploader.scheduler.schedule(transportContext, attemptNumber + 1)
        return null
    }
}
