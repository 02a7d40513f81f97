/*
 * Stand-in for AppLovin MAX's ad listener (the AppLovin SDK is not served here).
 */
package com.applovin.mediation;

public interface MaxAdListener {
}
