/*
 * Stand-in for WorkManager's CoroutineWorker state (internal in work-runtime): g is its result future, f its job.
 */
package androidx.work;

import androidx.work.impl.utils.futures.SettableFuture;
import kotlinx.coroutines.Job;

public class CoroutineWorkerCompat {

    public final SettableFuture<Object> g = SettableFuture.create();
    public final Job f;

    public CoroutineWorkerCompat(Job f) {
        this.f = f;
    }
}
