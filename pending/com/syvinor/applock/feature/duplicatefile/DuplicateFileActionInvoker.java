/*
 * Kotlin no-argument callback that runs one of two actions on a DuplicateFileFeature, picked by
 * the kind fixed at construction. Kinds 0 and 1 both call requestStoragePermission, and any other
 * kind calls finish. Every branch returns Unit.INSTANCE.
 */
package com.syvinor.applock.feature.duplicatefile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuplicateFileActionInvoker implements Function0 {
    public final int kind;
    public final DuplicateFileFeature feature;

    public DuplicateFileActionInvoker(DuplicateFileFeature duplicateFileFeature, int kind) {
        this.kind = kind;
        this.feature = duplicateFileFeature;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        DuplicateFileFeature feature = this.feature;
        // Cases 0 and 1 share the same code. Any kind outside 0 and 1 reaches default and closes
        // the feature, so a wrong kind ends the screen instead of requesting permission.
        switch (i) {
            case 0:
                DuplicateFileFeature.Companion companion = DuplicateFileFeature.Companion;
                feature.requestStoragePermission();
                return Unit.INSTANCE;
            case 1:
                DuplicateFileFeature.Companion companion2 = DuplicateFileFeature.Companion;
                feature.requestStoragePermission();
                return Unit.INSTANCE;
            default:
                DuplicateFileFeature.Companion companion3 = DuplicateFileFeature.Companion;
                feature.finish();
                return Unit.INSTANCE;
        }
    }
}
