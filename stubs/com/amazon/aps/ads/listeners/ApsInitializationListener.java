/*
 * Stand-in for Amazon Publisher Services' initialization listener (the APS SDK is not served by Maven Central).
 */
package com.amazon.aps.ads.listeners;

import com.amazon.aps.ads.model.ApsInitializationStatus;

public interface ApsInitializationListener {

    void onInitializationCompleted(ApsInitializationStatus status);
}
