/*
 * Stand-in for the InMobi SDK's native asset model
 * com.inmobi.media.ads.network.inmobiJson.model.Image (the InMobi SDK is not served by Maven
 * Central).
 */
package com.inmobi.media.ads.network.inmobiJson.model;

public class Image {
}
