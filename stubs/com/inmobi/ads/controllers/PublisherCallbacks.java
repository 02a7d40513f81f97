/*
 * Stand-in for the InMobi SDK's ad callback base com.inmobi.ads.controllers.PublisherCallbacks (the
 * InMobi SDK is not served by Maven Central). No ad ever loads, so nothing calls it back.
 */
package com.inmobi.ads.controllers;

public abstract class PublisherCallbacks {
}
