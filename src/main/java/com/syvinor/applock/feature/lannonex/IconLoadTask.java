/*
 * Runnable that uses Glide's RequestManager to load the file_icon drawable into the icon ImageView
 * of an unused-app list item binding. The variant is stored, but both branches make the same
 * request.
 */
package com.syvinor.applock.feature.lannonex;

import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;

import app.databinding.UnusedAppItemBinding;

public final class IconLoadTask implements Runnable {
    public final int variant;
    public final RequestManager requestManager;
    public final UnusedAppItemBinding viewHolder;

    public IconLoadTask(RequestManager requestManager, UnusedAppItemBinding binding, int variant) {
        this.variant = variant;
        this.requestManager = requestManager;
        this.viewHolder = binding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // Glide's into() replaces any earlier request on that ImageView.
                this.requestManager.load(Integer.valueOf(R.drawable.file_icon)).into(this.viewHolder.iuaIvIcon);
                return;
            default:
                this.requestManager.load(Integer.valueOf(R.drawable.file_icon)).into(this.viewHolder.iuaIvIcon);
                return;
        }
    }
}
