/*
 * Stand-in for the Facebook SDK's internal per-app event state (internal to facebook-core).
 */
package com.facebook.appevents;

public class o_2 {
}
