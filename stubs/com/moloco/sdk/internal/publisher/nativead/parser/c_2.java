/*
 * Stand-in for a Moloco SDK internal helper, com.moloco.sdk.internal.publisher.nativead.parser.c_2
 * (the Moloco SDK is not served by Maven Central), named by the app's merged Function0 d_2. With no
 * SDK behind it there is no native ad to parse, so the step does nothing.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import android.content.Context;

public final class c_2 {
    public static Object a(Context context) {
        return kotlin.Unit.INSTANCE;
    }
}
