/*
 * Stand-in for a Mintegral (mbridge) SDK internal back press callback (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.activity.backdispatcher;

public interface b_2 {
    void a();
}
