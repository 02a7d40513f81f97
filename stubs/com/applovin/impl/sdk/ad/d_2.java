/*
 * Stand-in for an AppLovin SDK internal ad (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl.sdk.ad;

public class d_2 {
}
