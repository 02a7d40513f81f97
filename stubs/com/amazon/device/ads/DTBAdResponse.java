/*
 * Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdResponse (the APS SDK is not
 * served by Maven Central). The stand-in request never succeeds, so none is made in practice.
 */
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdResponse {
    public Bundle getRenderingBundle() {
        return new Bundle();
    }
}
