/*
 * Stand-in for Guava's internal aggregate future (not part of Guava's public API). It records the futures handed over for completion.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableCollection;

public class w_2 {

    private ImmutableCollection<?> completed;

    /** Takes the result of input future [index]. */
    public void r(int index, ListenableFuture<?> future) {
    }

    public void n(ImmutableCollection<?> futures) {
        completed = futures;
    }
}
