/*
 * Stand-in for the InMobi SDK's internal screenshot helper com.inmobi.media.Ih (the InMobi SDK is
 * not served by Maven Central). A finished pixel copy only marks the flag as done.
 */
package com.inmobi.media;

import kotlin.jvm.internal.Ref;

public class Ih {
    public static void a(Ref.BooleanRef done, Ih helper, int result) {
        done.element = true;
    }
}
