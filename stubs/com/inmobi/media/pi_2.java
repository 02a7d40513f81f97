/*
 * Stand-in for the InMobi SDK's internal helper com.inmobi.media.pi_2 (the InMobi SDK is not served
 * by Maven Central). With no SDK work behind it, it gives Unit.
 */
package com.inmobi.media;

import kotlin.Unit;

public class pi_2 {
    public static Object a(qi_2 item) {
        return Unit.INSTANCE;
    }
}
