package com.syvinor.applock.feature.pdftools;

import android.view.View;

public final class PdfCutPageClickListener implements View.OnClickListener {
    // 0 opens the page, 1 rotates it, anything else toggles its removal.
    public final int mode;
    /**
     * The position is fixed when the listener is built, so it stays the same until the listener is
     * replaced.
     */
    public final PdfPageGridAdapter owner;
    public final int position;

    public PdfCutPageClickListener(PdfPageGridAdapter pdfPageGridAdapter, int i, int i2) {
        this.mode = i2;
        this.owner = pdfPageGridAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PdfPageGridAdapter pdfPageGridAdapter = this.owner;
                int i = this.position;
                // The page index is passed boxed to the adapter's onPageOpen callback.
                pdfPageGridAdapter.onPageOpen.invoke(Integer.valueOf(i));
                break;
            case 1:
                PdfPageGridAdapter pdfPageGridAdapter2 = this.owner;
                int i3 = this.position;
                pdfPageGridAdapter2.onRotate.invoke(Integer.valueOf(i3));
                break;
            default:
                PdfPageGridAdapter pdfPageGridAdapter3 = this.owner;
                int i5 = this.position;
                pdfPageGridAdapter3.toggleRemoved(i5);
                break;
        }
    }
}
