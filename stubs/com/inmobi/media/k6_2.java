/*
 * Stand-in for com.inmobi.media.k6_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.content.Context;
import java.util.Map;

public class k6_2 {
    public static void a(Map<String, ?> values, Context context) {
    }
}
