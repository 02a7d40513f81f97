/*
 * Stand-in for the InMobi SDK's internal task holder com.inmobi.media.ka_2 (the InMobi SDK is not
 * served by Maven Central). With no SDK work behind it, both tasks leave the reference as it is.
 */
package com.inmobi.media;

import kotlin.jvm.internal.Ref;

public class ka_2 {
    public static void a(Ref.ObjectRef<?> ref) {
    }

    public static void b(Ref.ObjectRef<?> ref) {
    }
}
