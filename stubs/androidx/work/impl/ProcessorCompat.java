/*
 * Stand-in for WorkManager's Processor internals (private in work-runtime). It keeps the running workers and the execution listeners.
 */
package androidx.work.impl;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkerWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProcessorCompat {

    public static final String l = "Processor";

    public final Object k = new Object();
    public final ArrayList<ExecutionListener> j = new ArrayList<>();
    private final Map<String, WorkerWrapper> running = new HashMap<>();

    /** The running worker of the work spec id, or null. */
    public WorkerWrapper b(String workSpecId) {
        return running.get(workSpecId);
    }

    /** Removes the running worker of the work spec id. */
    public WorkerWrapper a(String workSpecId) {
        return running.remove(workSpecId);
    }
}
