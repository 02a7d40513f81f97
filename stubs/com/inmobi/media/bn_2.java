/*
 * Stand-in for com.inmobi.media.bn_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import org.json.JSONObject;

public class bn_2 {
    public static void b(InMobiUnifiedIdInterface callback, JSONObject ids, Error error) {
    }
}
