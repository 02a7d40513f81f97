/*
 * Runnable whose variant decides how target and value are cast and used. Variant 0 puts a bitmap
 * into a photo holder's thumbnail. Variant 1 hides two views and sets alpha and scale back to 1,
 * so they look normal when shown again. Any other variant shows restore progress at 0 of the list
 * size and then starts restoring the files.
 */
package com.syvinor.applock.feature.vault;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public final class VaultUiTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public VaultUiTask(Object target, Object value, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                ((VaultPhotoAdapter.PhotoViewHolder) target).getThumbnail().setImageBitmap((Bitmap) value);
                return;
            case 1:
                View view = (View) target;
                View view2 = (View) value;
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
                view2.setVisibility(View.GONE);
                view2.setAlpha(1.0f);
                view2.setScaleX(1.0f);
                view2.setScaleY(1.0f);
                return;
            default:
                VaultFragment vaultFragment = (VaultFragment) target;
                List files = (List) value;
                // Progress starts at 0 of files.size(), for example 0 of 5 for five files, before
                // restoreMultiple runs.
                vaultFragment.showRestoreProgress(0, files.size());
                VaultViewModel viewModel = vaultFragment.getViewModel();
                viewModel.restoreMultiple(files);
                return;
        }
    }
}
