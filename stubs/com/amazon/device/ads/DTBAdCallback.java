/*
 * Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdCallback (the APS SDK is not
 * served by Maven Central).
 */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
