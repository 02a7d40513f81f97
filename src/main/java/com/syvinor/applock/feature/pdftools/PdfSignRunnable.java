/*
 * Acts as a deferred task for the signing screen, choosing by mode between adjusting the header
 * height and showing the page at the activity's pageIndex.
 */
package com.syvinor.applock.feature.pdftools;

public final class PdfSignRunnable implements Runnable {
    // 1 shows the current page, anything else adjusts the header height.
    public final int mode;
    public final PdfSignActivity activity;

    public PdfSignRunnable(PdfSignActivity pdfSignActivity, int mode) {
        this.mode = mode;
        this.activity = pdfSignActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.adjustHeaderHeight();
                break;
            case 1:
                // The page index is read when the task runs, not when it is built, so page changes
                // made in between are picked up.
                this.activity.showPage(this.activity.pageIndex);
                break;
            default:
                this.activity.adjustHeaderHeight();
                break;
        }
    }
}
