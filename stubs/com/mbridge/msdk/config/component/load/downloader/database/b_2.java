/*
 * Stand-in for a Mintegral (mbridge) SDK internal download record (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.load.downloader.database;

public class b_2 {
}
