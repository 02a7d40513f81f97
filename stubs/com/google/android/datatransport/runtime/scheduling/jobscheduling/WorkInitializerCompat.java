/*
 * Stand-in for the transport runtime WorkInitializer's private state: b is its event store, c its scheduler.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializerCompat {
    public final Object b;
    public final WorkScheduler c;

    public WorkInitializerCompat(Object b, WorkScheduler c) {
        this.b = b;
        this.c = c;
    }
}
