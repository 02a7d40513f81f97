/*
 * Stand-in for ExoPlayer 2's StyledPlayerControlView settings adapter (ExoPlayer 2's obfuscated
 * internals are not served under these names). A click on its header dismisses the popup.
 */
package com.google.android.exoplayer2.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class e_2 {
    public ControlViewState k;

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
}
