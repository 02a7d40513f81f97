/*
 * Stand-in for an AppLovin SDK internal log uploader (the AppLovin SDK's internals are not served). Nothing is uploaded.
 */
package com.applovin.impl;

import java.util.List;
import org.json.JSONObject;

public class g2_2 {

    public static void b(g2_2 holder, f2_2 result, List<?> logs) {
    }

    public static void a(g2_2 holder, String url, f2_2 result, JSONObject body) {
    }
}
