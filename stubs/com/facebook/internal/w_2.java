/*
 * Stand-in for the Facebook SDK's internal fetched settings (internal to facebook-core).
 */
package com.facebook.internal;

public class w_2 {
}
