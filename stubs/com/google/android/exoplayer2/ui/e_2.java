/*
 * Stand-in for ExoPlayer 2's StyledPlayerControlView settings adapter (ExoPlayer 2's obfuscated
 * internals are not served under these names). A click on its header dismisses the popup; a
 * picked track option is only recorded.
 */
package com.google.android.exoplayer2.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public ControlViewState k;
    public Object picked;

    public static void a(e_2 adapter) {
        adapter.k.k.dismiss();
    }

    /** One settings row; it knows the control view it belongs to. */
    public static class b_2 extends RecyclerView.ViewHolder {
        public final ControlViewState this$0;

        public b_2(View itemView, ControlViewState controlView) {
            super(itemView);
            this$0 = controlView;
        }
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
