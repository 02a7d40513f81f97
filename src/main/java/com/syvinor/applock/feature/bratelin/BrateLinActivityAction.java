/*
 * Kotlin Function0 callback that runs one BrateLinActivity action, chosen by mode, and returns
 * Unit.
 */
package com.syvinor.applock.feature.bratelin;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class BrateLinActivityAction
    implements Function0
{
    // Selects which activity action runs.
    public final int mode;

    public final BrateLinActivity activity;

    public BrateLinActivityAction(final BrateLinActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final BrateLinActivity activity = this.activity;
        switch (this.mode) {
            // Modes 0 and 1 behave the same: both ask the activity for storage access.
            case 0: {
                activity.requestStorageAccess();
                return Unit.INSTANCE;
            }
            case 1: {
                activity.requestStorageAccess();
                return Unit.INSTANCE;
            }
            default: {
                // Every other mode closes the activity.
                activity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
