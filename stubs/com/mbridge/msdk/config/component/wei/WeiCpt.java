/*
 * Stand-in for a Mintegral (mbridge) SDK web component (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.wei;

import com.mbridge.msdk.config.component.wei.model.a_2;

public class WeiCpt {

    public static void f(WeiCpt component, a_2 model) {
    }
}
