/*
 * Stand-in for com.inmobi.media.ub_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values; nothing is sent.
 */
package com.inmobi.media;

public class ub_2 {
    public static Object a(ub_2 self, Of arg) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(ub_2 helper, String url, String body, String tag) {
    }

    public static void a(Ej arg, ub_2 self, String value) {
    }

    public static void a(ub_2 self, boolean flag, String text) {
    }

    public static void b(ub_2 self, boolean flag, String text) {
    }

    public static void a(ub_2 self, String first, String second) {
    }

    public static void b(ub_2 self, String first, String second) {
    }

    public static void c(ub_2 self, String first, String second) {
    }

    public static void d(ub_2 self, String first, String second) {
    }

    public static void e(ub_2 self, String first, String second) {
    }

    public static void f(ub_2 self, String first, String second) {
    }

    public static void a(ub_2 self, String text) {
    }

    public static void b(ub_2 self, String text) {
    }

    public static void c(ub_2 self, String text) {
    }

    public static void a(ub_2 self) {
    }

    public static void b(ub_2 self) {
    }

    public static void c(ub_2 self) {
    }
}
