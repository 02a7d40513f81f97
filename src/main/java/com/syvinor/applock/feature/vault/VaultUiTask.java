package com.syvinor.applock.feature.vault;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * UI-thread task. The meaning of target and value depends on variant.
 */
public final class VaultUiTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public VaultUiTask(Object obj, Object obj2, int i) {
        this.variant = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        Object obj = this.value;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((VaultPhotoAdapter.PhotoViewHolder) obj2).getThumbnail().setImageBitmap((Bitmap) obj);
                return;
            case 1:
                View view = (View) obj2;
                View view2 = (View) obj;
                // Variant 1 hides both views and restores alpha and scale to 1, so their next show
                // starts from the full, unscaled state.
                view.setVisibility(8);
                view.setAlpha(1.0f);
                view2.setVisibility(8);
                view2.setAlpha(1.0f);
                view2.setScaleX(1.0f);
                view2.setScaleY(1.0f);
                return;
            default:
                VaultFragment vaultFragment = (VaultFragment) obj2;
                List files = (List) obj;
                // Progress starts at 0 of files.size() before the restore begins. An empty list
                // shows 0 of 0.
                vaultFragment.showRestoreProgress(0, files.size());
                VaultViewModel viewModel = vaultFragment.getViewModel();
                viewModel.restoreMultiple(files);
                return;
        }
    }
}
