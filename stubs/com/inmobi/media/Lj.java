/*
 * Stand-in for com.inmobi.media.Lj, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class Lj {
    public static void a(yq_2 source, fk_2 config, Mj mj, Ej ej) {
    }

    public static void b(yq_2 source, fk_2 config, Mj mj, Ej ej) {
    }
}
