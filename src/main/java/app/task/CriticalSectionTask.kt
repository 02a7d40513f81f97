package app.task

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/** Store work run under the store lock: kind 1 drops events past their time to live. */
class CriticalSectionTask(val store: EventStore, val kind: Int) : SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? = when (kind) {
        1 -> store.cleanUp()
        else -> null
    }
}
