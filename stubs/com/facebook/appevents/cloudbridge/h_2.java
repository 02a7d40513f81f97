/*
 * Stand-in for the Facebook SDK's internal conversions API request handler (internal to facebook-core). Nothing is sent, so failed events are dropped.
 */
package com.facebook.appevents.cloudbridge;

import com.facebook.appevents.AppEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class h_2 {

    public static final Set<Integer> a = new HashSet<>(Arrays.asList(200, 202));
    public static final h_2 INSTANCE = new h_2();

    public void handleError$facebook_core_release(Integer statusCode, List<AppEvent> processedEvents, int maxRetryCount) {
    }
}
