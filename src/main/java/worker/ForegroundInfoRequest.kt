package worker

import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

/** Passes a worker's foreground info on to the future that waits for it. */
class ForegroundInfoRequest(
    val future: SettableFuture<ForegroundInfo>,
    val worker: ListenableWorker
)
