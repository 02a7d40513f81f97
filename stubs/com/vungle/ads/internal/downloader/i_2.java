/*
 * Stand-in for com.vungle.ads.internal.downloader.i_2, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.vungle.ads.internal.downloader;

public class i_2 {
    public static void a(i_2 self, l_2 request, e_2 listener) {
    }
}
