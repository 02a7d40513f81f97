/*
 * Stand-in for the InMobi SDK's TimeoutConfigurations (the InMobi SDK is not served by Maven
 * Central). Reading a configuration gives an empty holder: no InMobi request is ever made.
 */
package com.inmobi.unification.sdk.model.initialization;

import org.json.JSONObject;

public class TimeoutConfigurations {
    public static TimeoutConfigurations a(JSONObject json) {
        return new TimeoutConfigurations();
    }
}
