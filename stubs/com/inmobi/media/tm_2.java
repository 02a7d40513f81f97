/*
 * Stand-in for com.inmobi.media.tm_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

public class tm_2 {
}
