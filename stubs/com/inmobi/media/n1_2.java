/*
 * Stand-in for com.inmobi.media.n1_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class n1_2 {
    public static void a(n1_2 self, Ej arg) {
    }

    public static void a(n1_2 self, tm_2 arg) {
    }

    public static void a(n1_2 self, Function0<?> onSuccess, Function1<?, ?> onFailure) {
    }

    public static void a(n1_2 self, Ej arg, String value) {
    }

    public static Object a(n1_2 self, B6 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
