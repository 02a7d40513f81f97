package executors

import app.dispatch2.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/** Runs tasks on [delegate], at most [limit] at a time; the others wait in order. */
class LimitedExecutor(private val delegate: Executor, limit: Int) : Executor {
    @JvmField
    val semaphore = Semaphore(limit)

    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun execute(command: Runnable) {
        queue.offer(command)
        runNext()
    }

    fun runNext() {
        while (semaphore.tryAcquire()) {
            val next = queue.poll()
            if (next == null) {
                semaphore.release()
                return
            }
            delegate.execute(TaskRunner(this, next, 16))
        }
    }
}
