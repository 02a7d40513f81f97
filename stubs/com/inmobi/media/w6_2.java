/*
 * Stand-in for com.inmobi.media.w6_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import org.json.JSONObject;

public class w6_2 {
    public static Object a(w6_2 self, JSONObject json) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(w6_2 self) {
    }
}
