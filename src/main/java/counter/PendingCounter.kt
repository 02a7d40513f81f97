package counter

/**
 * Counts outstanding completions; when the count reaches zero [onPendingCleared] runs the given
 * action once. Callers change the count while holding [lock].
 */
class PendingCounter(
    @JvmField var pendingCount: Long,
    private val onCleared: Runnable,
) {
    @JvmField val lock = Any()
    @JvmField var shutDown = false
    @JvmField var pendingError: Throwable? = null

    fun onPendingCleared() {
        onCleared.run()
    }
}
