/*
 * Turns a long press on an exported photo's row into a selection toggle on the result activity,
 * using the row holder's adapter position.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.View;

public final class PhotoExportLongClickListener implements View.OnLongClickListener {
    public final PhotoExportResultActivity activity;
    public final PhotoExportResultActivity.PhotoHolder holder;

    public PhotoExportLongClickListener(PhotoExportResultActivity photoExportResultActivity, PhotoExportResultActivity.PhotoHolder photoHolder) {
        this.activity = photoExportResultActivity;
        this.holder = photoHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        PhotoExportResultActivity photoExportResultActivity = this.activity;
        PhotoExportResultActivity.PhotoHolder photoHolder = this.holder;
        int i = PhotoExportResultActivity.PhotoHolder.DEFAULT_VALUE;
        // The position is read at press time rather than fixed at bind time, so it follows the row
        // after the list shifts; it may be RecyclerView.NO_POSITION while the item is being
        // removed.
        photoExportResultActivity.toggleSelection(photoHolder.getBindingAdapterPosition());
        // Returning true marks the long press as consumed.
        return true;
    }
}
