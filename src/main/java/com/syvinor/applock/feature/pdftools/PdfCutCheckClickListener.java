/*
 * Moves the page grid's split point to just after the clicked page, but only when the listener was
 * built with checked set; otherwise the click does nothing.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.View;

public final class PdfCutCheckClickListener implements View.OnClickListener {
    public final boolean checked;
    public final PdfPageGridAdapter owner;
    public final int position;

    public PdfCutCheckClickListener(boolean checked, PdfPageGridAdapter owner, int position) {
        this.checked = checked;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.checked) {
            // The position is zero-based, so clicking page 0 sets the cut to 1.
            this.owner.setCut(this.position + 1);
        }
    }
}
