/*
 * Stand-in for the Moloco SDK's Unity bridge show-failure notifiers (the Moloco SDK's internals are not served).
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.MolocoAdError;

public class c_2 {

    public static final ShowFailure b = new ShowFailure();

    public static void a(MolocoUnityShowCallback callback, String adUnitId) {
        callback.onAdShowFailed(adUnitId, "Ad cannot be shown as it was not loaded");
    }

    public static final class ShowFailure {
        public void a(MolocoUnityShowCallback callback, MolocoAdError error) {
            callback.onAdShowFailed(error.getAdUnitId(), error.toString());
        }
    }
}
