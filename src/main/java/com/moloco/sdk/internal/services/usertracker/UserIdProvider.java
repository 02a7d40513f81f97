/*
 * Suspending source that reads the user id and clears stored user data.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserIdProvider {
    Object clearUserData(Continuation<? super Unit> continuation);

    Object readUserId(Continuation<? super String> continuation);
}
