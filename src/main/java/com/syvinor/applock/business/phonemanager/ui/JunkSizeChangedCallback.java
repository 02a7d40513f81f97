/*
 * Function1 adapter that makes the list fragment recompute its total size whenever a new size
 * arrives. Every kind does the same thing.
 */
package com.syvinor.applock.business.phonemanager.ui;

import kotlin.Unit;

public final class JunkSizeChangedCallback implements kotlin.jvm.functions.Function1 {
    public final JunkListFragment fragment;
    public final int kind;

    public JunkSizeChangedCallback(JunkListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is cast but not used further; a non-Long argument throws ClassCastException
        // before the fragment is touched, while null passes.
        Long size = (Long) obj;
        switch (kind) {
            case 0:
                fragment.updateTotalSize();
                return Unit.INSTANCE;
            default:
                fragment.updateTotalSize();
                return Unit.INSTANCE;
        }
    }
}
