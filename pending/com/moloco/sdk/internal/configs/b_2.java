/*
 * Holds a fixed endpoint string and one a_2 built from it at class load, with 10 * 60 = 600 as the
 * second argument.
 */
package com.moloco.sdk.internal.configs;

public abstract class b_2 {

    public static final a_2 b;

    public static final String a;

    public static final String a() {
        return a;
    }

    public static void b() {
    }

    public static final a_2 c() {
        return b;
    }

    static {
        a = "https://sdkopmetrics-us.dsp-api.moloco.com/v1/sdk/send/metrics/operational";
        b = new a_2(a, 10 * 60);
    }
}
