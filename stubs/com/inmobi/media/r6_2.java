/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.r6_2 (the InMobi SDK is not served
 * by Maven Central).
 */
package com.inmobi.media;

import org.json.JSONObject;

public class r6_2 {
    public static Object a(r6_2 self, JSONObject json) {
        return kotlin.Unit.INSTANCE;
    }
}
