/*
 * Stand-in for Guava's internal in-completion-order state (private in Guava): the input futures not
 * yet handed out, the next delegate index, and the count of completed inputs.
 */
package com.google.common.util.concurrent;

public class w0_2 {
    public final ListenableFuture<?>[] d;
    public int e;
    public int completed;

    public w0_2(ListenableFuture<?>[] futures) {
        this.d = futures;
    }

    /** Records that one more input future completed. */
    public void a() {
        completed++;
    }
}
