package com.syvinor.applock.business.phonemanager.largefile;

import qu.f0_2;

/**
 * Kind 0 finishes the activity. Kind 1 and every other value request storage permission. Every
 * branch returns f0_2.INSTANCE.
 */
public final class LargeFileCallback implements ev.a_2 {
    public final LargeFileActivity activity;
    public final int kind;

    public LargeFileCallback(LargeFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                LargeFileActivity.Companion companion = LargeFileActivity.Companion;
                activity.finish();
                return f0_2.INSTANCE;
            case 1:
                LargeFileActivity.Companion companion2 = LargeFileActivity.Companion;
                activity.requestStoragePermission();
                return f0_2.INSTANCE;
            default:
                LargeFileActivity.Companion companion3 = LargeFileActivity.Companion;
                activity.requestStoragePermission();
                return f0_2.INSTANCE;
        }
    }
}
