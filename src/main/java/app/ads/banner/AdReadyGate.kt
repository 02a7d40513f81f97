/*
 * Holds ad-load callbacks until markInitialized runs, or until a 10-second main-looper fallback
 * sets ready anyway. runWhenReady runs a block at once when ready, otherwise queues it. Both
 * release paths copy and clear the queue under the lock, then run the blocks outside it, with any
 * exception swallowed.
 */
package app.ads.banner

import android.os.Handler
import android.os.Looper

/** Gates ad loads until initialization is marked complete. */
object AdReadyGate {
    private val lock = Any()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingBlocks = mutableListOf<() -> Unit>()

    @Volatile
    internal var ready = false
    private var timeoutScheduled = false

    fun isReady(): Boolean = ready

    fun markInitialized() {
        synchronized(lock) {
            ready = true
            val blocks = pendingBlocks.toList()
            pendingBlocks.clear()
            blocks
        }.forEach { block -> runCatching { block() } }
    }

    fun runWhenReady(block: () -> Unit) {
        synchronized(lock) {
            if (ready) {
                // Runs on the caller's thread while the lock is still held.
                block()
                return
            }
            pendingBlocks.add(block)
            // Only the first queued block schedules the fallback, and the flag is never reset.
            if (!timeoutScheduled) {
                timeoutScheduled = true
                mainHandler.postDelayed(
                    {
                        if (!ready) {
                            ready = true
                        }
                        val blocks = synchronized(lock) {
                            val list = pendingBlocks.toList()
                            pendingBlocks.clear()
                            list
                        }
                        blocks.forEach { pending -> runCatching { pending() } }
                    },
                    10_000L,
                )
            }
        }
    }
}
