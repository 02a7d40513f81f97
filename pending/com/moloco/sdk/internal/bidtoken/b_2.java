/*
 * Suspending call that takes a String and resumes with a g0_2 value.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.g0_2;

import kotlin.coroutines.Continuation;

public interface b_2 {
    Object a(String value, Continuation<? super g0_2> continuation);
}
