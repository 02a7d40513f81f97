/*
 * Stand-in for a Five ad SDK internal ad context (the Five ad SDK is not served).
 */
package com.elvovia.ad.internal.context;

public class g_2 {
}
