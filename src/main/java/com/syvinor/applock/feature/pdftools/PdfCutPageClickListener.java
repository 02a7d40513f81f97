/*
 * Handles a click on a page cell of the grid adapter according to its mode. The open and rotate
 * modes pass the page position to the adapter's onPageOpen or onRotate callback, and any other
 * mode toggles the page's removed state in the adapter itself.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.View;

public final class PdfCutPageClickListener implements View.OnClickListener {
    // 0 opens the page, 1 rotates it, anything else toggles its removal.
    public final int mode;
    public final PdfPageGridAdapter owner;
    public final int position;

    public PdfCutPageClickListener(PdfPageGridAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The position was fixed when the listener was built, not read at click time.
                this.owner.onPageOpen.invoke(Integer.valueOf(this.position));
                break;
            case 1:
                this.owner.onRotate.invoke(Integer.valueOf(this.position));
                break;
            default:
                this.owner.toggleRemoved(this.position);
                break;
        }
    }
}
