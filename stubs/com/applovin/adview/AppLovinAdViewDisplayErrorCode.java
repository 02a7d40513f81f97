/*
 * Stand-in for AppLovin's ad view display error code (the AppLovin SDK is not served here).
 */
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
