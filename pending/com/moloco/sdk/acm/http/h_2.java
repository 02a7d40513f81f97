/*
 * Binds a long to a one-argument function. The variant code set at construction picks which helper
 * gets the long plus the argument, and any code above 2 returns the long.
 */
package com.moloco.sdk.acm.http;

import com.inmobi.media.f3_2;
import com.inmobi.media.r_2;

import io.ktor.client.plugins.l0_2;

import kotlin.jvm.functions.Function1;

public final class h_2 implements Function1 {
    /**
     * This value goes first to every helper and comes back unchanged from the default branch, so
     * variants past 2 ignore the argument.
     */
    public final long b;
    // Selects which of the merged lambdas runs.
    public final int a;

    public h_2(long value, int variant) {
        this.a = variant;
        this.b = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return f_2.a(this.b, (l0_2) obj);
            case 1:
                return com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2.a(this.b, (l0_2) obj);
            case 2:
                return r_2.a(this.b, (f3_2) obj);
            default:
                return this.b;
        }
    }
}
