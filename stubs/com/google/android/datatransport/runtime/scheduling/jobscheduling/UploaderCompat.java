/*
 * Stand-in for the transport runtime Uploader's private state: i is its event store.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class UploaderCompat {
    public final Object i;

    public UploaderCompat(Object i) {
        this.i = i;
    }
}
