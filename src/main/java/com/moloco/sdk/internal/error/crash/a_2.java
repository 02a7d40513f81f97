/*
 * Suspending action that takes no input and resumes with Unit when it finishes.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface a_2 {
    Object a(Continuation<? super Unit> continuation);
}
