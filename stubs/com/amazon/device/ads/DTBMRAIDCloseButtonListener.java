/*
 * Stand-in for Amazon Publisher Services' MRAID close button listener (the APS SDK is not served by Maven Central).
 */
package com.amazon.device.ads;

public interface DTBMRAIDCloseButtonListener {
    void useCustomButtonUpdated();
}
