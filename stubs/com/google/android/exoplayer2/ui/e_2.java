/*
 * Stand-in for ExoPlayer 2's track-selection dialog helper in com.google.android.exoplayer2.ui
 * (an R8-renamed class; ExoPlayer 2 is not on the class path, media3 replaces it). It keeps only
 * what the app's merged click listener reads: the dialog, the option list, the checked index and
 * the pick callback, which here only records the picked option.
 */
package com.google.android.exoplayer2.ui;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final Dialog k;
    public Object picked;

    public e_2(Dialog dialog) {
        this.k = dialog;
    }

    /** Records the option picked in the dialog. */
    public static void b(e_2 owner, Object option) {
        owner.picked = option;
    }

    /** One option row: its owner, the option list and the index that is checked. */
    public static class a_2 {
        public final e_2 this$0;
        public final List<Object> j = new ArrayList<>();
        public int k = -1;

        public a_2(e_2 owner) {
            this.this$0 = owner;
        }
    }
}
