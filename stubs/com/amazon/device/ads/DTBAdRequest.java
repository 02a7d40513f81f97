/*
 * Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdRequest (the APS SDK is not
 * served by Maven Central). With no APS bidder behind it every request answers "no fill".
 */
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
    }
}
