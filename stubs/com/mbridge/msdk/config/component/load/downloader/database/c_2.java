/*
 * Stand-in for a Mintegral (mbridge) SDK internal download database (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.load.downloader.database;

public class c_2 {
    public interface a_2 {
        void a(b_2 record);
    }
}
