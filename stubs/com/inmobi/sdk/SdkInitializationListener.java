/*
 * Stand-in for InMobi's SDK initialization listener (the InMobi SDK is not on the build's class path).
 */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
