/*
 * Handles the up, down and remove buttons of a merge source row according to its mode, passing the
 * row's position to the arrange activity's move or remove.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.View;

public final class PdfMergeItemClickListener implements View.OnClickListener {
    // 0 moves the item up, 1 moves it down, anything else removes it.
    public final int mode;
    public final PdfMergeArrangeActivity activity;
    public final PdfMergeArrangeActivity.SourceHolder holder;

    public PdfMergeItemClickListener(PdfMergeArrangeActivity pdfMergeArrangeActivity, PdfMergeArrangeActivity.SourceHolder sourceHolder, int mode) {
        this.mode = mode;
        this.activity = pdfMergeArrangeActivity;
        this.holder = sourceHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The position is read at click time, so it reflects earlier moves. Moving the
                // first row up asks for target -1, and moving the last row down asks for a target
                // past the end; no bounds are checked here.
                this.activity.move(this.holder.getBindingAdapterPosition(), this.holder.getBindingAdapterPosition() - 1);
                break;
            case 1:
                this.activity.move(this.holder.getBindingAdapterPosition(), this.holder.getBindingAdapterPosition() + 1);
                break;
            default:
                // This can be RecyclerView.NO_POSITION if the row is already leaving the list.
                this.activity.remove(this.holder.getBindingAdapterPosition());
                break;
        }
    }
}
