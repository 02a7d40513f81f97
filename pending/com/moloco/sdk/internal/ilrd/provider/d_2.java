/*
 * Defers one call on a b_2 source provider until invoke. Variant 0 calls its static d, every other
 * code calls c, and the result passes straight back.
 */
package com.moloco.sdk.internal.ilrd.provider;

import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {
    // Selects which of the merged lambdas runs.
    public final int a;
    public final b_2 b;

    public d_2(b_2 sourceProvider, int variant) {
        this.a = variant;
        this.b = sourceProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return b_2.d(this.b);
            default:
                return b_2.c(this.b);
        }
    }
}
