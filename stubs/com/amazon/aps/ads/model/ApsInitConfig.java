/*
 * Stand-in for Amazon Publisher Services' initialization config (the APS SDK is not served by Maven Central).
 */
package com.amazon.aps.ads.model;

public class ApsInitConfig {
}
