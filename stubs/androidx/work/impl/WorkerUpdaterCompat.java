/*
 * Stand-in for WorkManager's private work-update step (private in work-runtime). No update is applied here.
 */
package androidx.work.impl;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.model.WorkSpec;
import java.util.List;
import java.util.Set;

public class WorkerUpdaterCompat {

    public static WorkManager.UpdateResult a(Processor processor, WorkDatabase workDatabase, Configuration configuration,
            List<Scheduler> schedulers, WorkSpec newWorkSpec, Set<String> tags) {
        return WorkManager.UpdateResult.NOT_APPLIED;
    }
}
