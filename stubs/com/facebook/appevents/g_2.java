/*
 * Stand-in for the Facebook SDK's internal event store (internal to facebook-core). Nothing is written to disk.
 */
package com.facebook.appevents;

import com.facebook.appevents.AccessTokenAppIdPair;

public class g_2 {

    public static void persistEvents(AccessTokenAppIdPair accessTokenAppId, o_2 appEvents) {
    }
}
