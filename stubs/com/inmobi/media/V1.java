/*
 * Stand-in for an InMobi SDK internal callback helper (the InMobi SDK's internals are not served). It hands the value to the callback.
 */
package com.inmobi.media;

import kotlin.jvm.functions.Function1;

public class V1 {

    public static void a(Function1<Object, Object> callback, Object value) {
        callback.invoke(value);
    }
}
