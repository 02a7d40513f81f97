/*
 * Packages an action on a LargeFileActivity as a no-argument Kotlin function, so the activity can
 * pass it to code that only calls invoke(). The constructor fixes both the target activity and the
 * kind, and every invoke() of one instance repeats the same action on that same activity.
 */
package com.syvinor.applock.business.phonemanager.largefile;

import kotlin.Unit;

/**
 * Kind 0 finishes the activity. Kind 1 and every other value request storage permission. Every
 * branch returns Unit.INSTANCE.
 */
public final class LargeFileCallback implements kotlin.jvm.functions.Function0 {
    public final LargeFileActivity activity;
    public final int kind;

    public LargeFileCallback(LargeFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Any value other than 0 and 1, negative ones included, reaches the default branch.
        switch (kind) {
            case 0:
                LargeFileActivity.Companion companion = LargeFileActivity.Companion;
                activity.finish();
                return Unit.INSTANCE;
            case 1:
                LargeFileActivity.Companion companion2 = LargeFileActivity.Companion;
                activity.requestStoragePermission();
                return Unit.INSTANCE;
            default:
                LargeFileActivity.Companion companion3 = LargeFileActivity.Companion;
                activity.requestStoragePermission();
                return Unit.INSTANCE;
        }
    }
}
