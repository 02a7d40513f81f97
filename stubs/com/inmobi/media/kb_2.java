/*
 * Stand-in for com.inmobi.media.kb_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

public class kb_2 {
    public static void a(kb_2 self) {
    }

    public static void b(kb_2 self) {
    }

    public static void c(kb_2 self) {
    }

    public static void a(kb_2 self, AdMetaInfo info) {
    }

    public static void b(kb_2 self, AdMetaInfo info) {
    }
}
