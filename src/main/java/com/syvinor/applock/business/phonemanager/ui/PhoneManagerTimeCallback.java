package com.syvinor.applock.business.phonemanager.ui;

import kotlin.Unit;

/**
 * Both kinds recompute the total size. The incoming value is cast but not otherwise used.
 */
public final class PhoneManagerTimeCallback implements kotlin.jvm.functions.Function1 {
    public final JunkListFragment fragment;
    public final int kind;

    public PhoneManagerTimeCallback(JunkListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long or null. Any other type throws ClassCastException before the
        // update runs.
        Long millis = (Long) obj;
        switch (kind) {
            case 0:
                JunkListFragment junkListFragment = fragment;
                JunkListFragment.Companion companion = JunkListFragment.Companion;
                junkListFragment.updateTotalSize();
                return Unit.INSTANCE;
            default:
                JunkListFragment junkListFragment2 = fragment;
                JunkListFragment.Companion companion2 = JunkListFragment.Companion;
                junkListFragment2.updateTotalSize();
                return Unit.INSTANCE;
        }
    }
}
