/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.y7_2 (the InMobi SDK is not served by
 * Maven Central). Its factories have no SDK state to build from and give Unit.
 */
package com.inmobi.media;

import kotlin.Unit;

public class y7_2 {
    public static Object d() {
        return Unit.INSTANCE;
    }

    public static Object e() {
        return Unit.INSTANCE;
    }

}
