/*
 * Defers one call on an a_2 provider set until invoke. Variant 0 runs its static d and any other
 * code runs c, with the result returned as is.
 */
package com.moloco.sdk.internal.ilrd.provider;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
    // Selects which of the merged lambdas runs.
    public final int a;
    public final a_2 b;

    public c_2(a_2 providerSet, int variant) {
        this.a = variant;
        this.b = providerSet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return a_2.d(this.b);
            default:
                return a_2.c(this.b);
        }
    }
}
