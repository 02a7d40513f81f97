/*
 * Suspending call that takes a request and a configure function, and resumes with a Result of
 * String.
 */
package com.moloco.sdk.acm.http;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface g_2 {
    Object a(e_2 request, Function1 configure, Continuation<? super Result<String>> continuation);
}
