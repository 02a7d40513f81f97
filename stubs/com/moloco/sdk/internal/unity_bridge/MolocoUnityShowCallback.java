/*
 * Stand-in for the Moloco SDK's Unity show callback (the Moloco SDK is not on the build's class path).
 */
package com.moloco.sdk.internal.unity_bridge;

public interface MolocoUnityShowCallback {
    void onAdShowSuccess(String adUnitId);

    void onAdClicked(String adUnitId);

    void onAdHidden(String adUnitId);

    void onAdShowFailed(String adUnitId, String message);
}
