/*
 * Holds one shared RealmTransaction with both flags false; getDefault returns that same instance
 * on every call.
 */
package com.moloco.sdk.internal.services.events;

public abstract class EventDefaults {
    public static final RealmTransaction DEFAULT = new RealmTransaction(false, false, "", "");

    public static final RealmTransaction getDefault() {
        return DEFAULT;
    }
}
