package executors

import android.os.StrictMode
import app.dispatch2.TaskRunner
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Makes threads that run at [priority] (an android.os.Process value) and, when given, under
 * [threadPolicy].
 */
class PriorityThreadFactory(
    private val namePrefix: String,
    @JvmField val priority: Int,
    @JvmField val threadPolicy: StrictMode.ThreadPolicy?,
) : ThreadFactory {
    private val count = AtomicLong()

    override fun newThread(runnable: Runnable): Thread =
        Thread(TaskRunner(this, runnable, 14), "$namePrefix-${count.incrementAndGet()}")
}
