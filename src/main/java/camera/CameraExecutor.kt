package camera

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs camera work on one background thread; [lock] guards the executor's shutdown. */
class CameraExecutor : Executor {
    @JvmField
    val lock = Any()

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            if (!executor.isShutdown) executor.execute(command)
        }
    }
}
