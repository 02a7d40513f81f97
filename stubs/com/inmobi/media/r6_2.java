/*
 * Stand-in for com.inmobi.media.r6_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import org.json.JSONObject;

public class r6_2 {
    public static Object a(r6_2 self, JSONObject json) {
        return kotlin.Unit.INSTANCE;
    }
}
