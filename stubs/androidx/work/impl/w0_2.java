/*
 * Stand-in for WorkManager's internal worker wrapper state (not part of work-runtime's public API): q its result future.
 */
package androidx.work.impl;

import androidx.work.impl.utils.futures.SettableFuture;

public class w0_2 {

    public final SettableFuture<Object> q = SettableFuture.create();
}
