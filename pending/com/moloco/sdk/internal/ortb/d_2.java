/*
 * Keeps one b_2 built lazily by LazyFactory(8), so a() and c() always return that same instance.
 * b() builds a new c_2 on every call.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.z_2;

import factory.LazyFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class d_2 {

    public static final Lazy a = LazyKt.lazy(new LazyFactory(8));

    public static final b_2 a() {
        return c();
    }

    public static final c_2 b() {
        return new c_2(z_2.b());
    }

    public static final b_2 c() {
        return (b_2) a.getValue();
    }
}
