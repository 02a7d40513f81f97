/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.qi_2 (the InMobi SDK is not served
 * by Maven Central). It holds nothing.
 */
package com.inmobi.media;

public class qi_2 {
}
