/*
 * Stand-in for a Mintegral (mbridge) SDK internal render pipeline (the mbridge SDK's internals are not served). Nothing is rendered.
 */
package com.mbridge.msdk.config.component.pipeline;

import java.util.Map;

public class a_2 {

    public static void a(a_2 pipeline, Map<String, Object> values, com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper, int type) {
    }
}
