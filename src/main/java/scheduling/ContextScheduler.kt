package scheduling

/**
 * Schedules the pending work of every known context; [guard] is the lock (a SynchronizationGuard)
 * the scheduling runs under.
 */
class ContextScheduler(@JvmField val guard: Any, private val contexts: () -> List<Runnable>) {
    fun scheduleAll() {
        for (schedule in contexts()) {
            schedule.run()
        }
    }
}
