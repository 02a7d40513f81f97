package scheduling

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/** A step run under a synchronization guard; kind 2 schedules all of a scheduler's contexts. */
class GuardedTask(private val scheduler: ContextScheduler, private val kind: Int) : SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? {
        if (kind == 2) {
            scheduler.scheduleAll()
        }
        return null
    }
}
