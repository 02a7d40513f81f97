/*
 * Stand-in for an obfuscated dialog-click helper of the Vungle ads SDK (not served by a registry).
 * No ad presenter exists here, so a click on its dialog does nothing.
 */
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public final class w_2 {
    private w_2() {
    }

    public static void a(w_2 presenter, DialogInterface dialog, int which) {
    }

    public static void a(w_2 presenter, DialogInterface dialog) {
    }
}
