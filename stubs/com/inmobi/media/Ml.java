/*
 * Stand-in for com.inmobi.media.Ml, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import java.util.Set;

public class Ml {
    public static boolean a(Set<?> set, wl_2 item) {
        return false;
    }
}
