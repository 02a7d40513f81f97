/*
 * Stand-in for Amazon Publisher Services' initialization status (the APS SDK is not served by Maven Central).
 */
package com.amazon.aps.ads.model;

public enum ApsInitializationStatus {
    SUCCESS, FAILURE
}
