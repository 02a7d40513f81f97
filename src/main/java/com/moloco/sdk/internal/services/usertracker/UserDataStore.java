/*
 * Suspending store for a single user id string that can be read, replaced or cleared.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserDataStore {
    Object clearUserId(Continuation<? super Unit> continuation);

    Object getUserId(Continuation<? super String> continuation);

    Object setUserId(String str, Continuation<? super Unit> continuation);
}
