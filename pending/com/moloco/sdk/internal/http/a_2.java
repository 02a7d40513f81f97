/*
 * Packs two init objects and a variant code into one function, so three HTTP client setup steps
 * share one class. Variant 0 passes them to the helper with a default-request builder, and 1
 * passes them with the full client config. Every other code passes them with a headers builder.
 * Each branch casts the argument, so a wrong type for the chosen variant throws
 * ClassCastException.
 */
package com.moloco.sdk.internal.http;

import com.moloco.sdk.internal.services.i0_2;
import com.moloco.sdk.internal.services.w_2;

import headers.HeadersBuilderImpl;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.DefaultRequest;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    // Selects which of the merged lambdas runs.
    public final int a;
    public final w_2 b;
    public final i0_2 c;

    public a_2(w_2 initConfig, i0_2 initDependencies, int variant) {
        this.a = variant;
        this.b = initConfig;
        this.c = initDependencies;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.a) {
            case 0:
                return b_2.a(this.b, this.c, (DefaultRequest.DefaultRequestBuilder) p0);
            case 1:
                return b_2.a(this.b, this.c, (HttpClientConfig) p0);
            default:
                return b_2.a(this.b, this.c, (HeadersBuilderImpl) p0);
        }
    }
}
