/*
 * Stand-in for the IAB Open Measurement SDK's obstruction purpose (bundled in the APS SDK, which is not served).
 */
package com.iab.omid.library.amazon.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
