/*
 * Stand-in for a Five ad SDK internal signal request (the Five ad SDK is not served).
 */
package com.elvovia.ad.internal;

public class l_2 {
}
