package com.syvinor.applock.feature.pdftools;

import android.view.View;

/**
 * Handles clicks on one merge row. The position is read from the holder at click time, so it
 * follows earlier moves and removals.
 */
public final class PdfMergeItemClickListener implements View.OnClickListener {
    // 0 moves the item up, 1 moves it down, anything else removes it.
    public final int mode;
    public final PdfMergeArrangeActivity activity;
    public final PdfMergeArrangeActivity.SourceHolder holder;

    public PdfMergeItemClickListener(PdfMergeArrangeActivity pdfMergeArrangeActivity, PdfMergeArrangeActivity.SourceHolder sourceHolder, int i) {
        this.mode = i;
        this.activity = pdfMergeArrangeActivity;
        this.holder = sourceHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PdfMergeArrangeActivity pdfMergeArrangeActivity = this.activity;
                PdfMergeArrangeActivity.SourceHolder sourceHolder = this.holder;
                // On the first row the target index is -1, and move receives it unchanged.
                pdfMergeArrangeActivity.move(sourceHolder.getBindingAdapterPosition(), sourceHolder.getBindingAdapterPosition() - 1);
                break;
            case 1:
                PdfMergeArrangeActivity pdfMergeArrangeActivity2 = this.activity;
                PdfMergeArrangeActivity.SourceHolder sourceHolder2 = this.holder;
                // On the last row the target index equals the item count.
                pdfMergeArrangeActivity2.move(sourceHolder2.getBindingAdapterPosition(), sourceHolder2.getBindingAdapterPosition() + 1);
                break;
            default:
                PdfMergeArrangeActivity pdfMergeArrangeActivity3 = this.activity;
                PdfMergeArrangeActivity.SourceHolder sourceHolder3 = this.holder;
                pdfMergeArrangeActivity3.remove(sourceHolder3.getBindingAdapterPosition());
                break;
        }
    }
}
