/*
 * Stand-in for a Mintegral (mbridge) SDK internal downloader (the mbridge SDK's internals are not served). Nothing is downloaded; the waiting latch is released.
 */
package com.mbridge.msdk.config.component.load.downloader.core;

import com.mbridge.msdk.config.component.load.downloader.database.b_2;
import java.util.concurrent.CountDownLatch;

public class g_2 {

    public static void a(g_2 downloader, CountDownLatch latch, b_2 record) {
        latch.countDown();
    }
}
