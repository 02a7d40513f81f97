/*
 * Stand-in for an AppLovin SDK internal image loader (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl.sdk;

public class l_2 {
}
