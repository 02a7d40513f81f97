/*
 * ActivityRunnable whose describe returns whatever b2_2.m gives for a fixed literal; it holds no
 * state beyond a constant.
 */
package com.moloco.sdk.internal.services.usertracker;

import androidx.recyclerview.widget.b2_2;

public final class NoOpUserTracker implements ActivityRunnable {
    public static final int DEFAULT_VERSION = 0;

    @Override
    public String describe() {
        return b2_2.m("toString(...)");
    }
}
