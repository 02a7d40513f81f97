/*
 * Tracks a window, driven on the main looper, during which shouldSuppressPlayLock reports true for
 * the Play Store package. begin opens the window with a 90 second TaskRunnable.
 * endAfterBillingResult schedules TaskRunnables at 5 s and 90 s, and endImmediately closes the
 * window at once. Each TaskRunnable captures the generation counter, so tasks from an earlier
 * window can be told apart.
 */
package app.billing

import android.os.Handler
import android.os.Looper

object PlayStoreSuppressor {
    private const val TIMEOUT_MS = 90000L

    @Volatile
    @JvmField
    var active = false

    // Incremented on every begin/end so that stale delayed tasks can be told apart
    @JvmField
    var generation = 0
    private var timeoutTask: TaskRunnable? = null
    private var graceTask: TaskRunnable? = null
    private val handler = Handler(Looper.getMainLooper())

    fun begin() {
        cancelPendingTasks()
        // Bumped before it is captured, so tasks from a previous window carry an older number.
        generation++
        active = true
        val snapshot = generation
        timeoutTask = TaskRunnable(snapshot, 0)
        handler.postDelayed(timeoutTask!!, TIMEOUT_MS)
    }

    fun endAfterBillingResult() {
        cancelPendingTasks()
        // The generation is not bumped and active stays true, so both new tasks belong to the
        // current window.
        val snapshot = generation
        graceTask = TaskRunnable(snapshot, 1)
        handler.postDelayed(graceTask!!, 5000L)
        timeoutTask = TaskRunnable(snapshot, 0)
        handler.postDelayed(timeoutTask!!, TIMEOUT_MS)
    }

    fun endImmediately() {
        cancelPendingTasks()
        active = false
        // Bumping after cancelling marks any task that was already dequeued as stale.
        generation++
    }

    fun isActive(): Boolean = active

    fun shouldSuppressPlayLock(packageName: String): Boolean {
        // Only an exact match on the Play Store package name is suppressed.
        return active && packageName == "com.android.vending"
    }

    private fun cancelPendingTasks() {
        timeoutTask?.let { handler.removeCallbacks(it) }
        graceTask?.let { handler.removeCallbacks(it) }
        timeoutTask = null
        graceTask = null
    }
}
