/*
 * Stand-in for WorkManager's internal processor state (not part of work-runtime's public API): k its lock, j its execution listeners.
 */
package androidx.work.impl;

import java.util.ArrayList;
import java.util.List;

public class s_2 {

    public final Object k = new Object();
    public final List<ExecutionListener> j = new ArrayList<>();
}
