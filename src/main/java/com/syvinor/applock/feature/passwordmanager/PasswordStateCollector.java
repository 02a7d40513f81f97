/*
 * Switches the password manager between the list and unlock views as PwmState values arrive from a
 * flow. The untyped emit casts the value and forwards it to the typed emit. A
 * PasswordViewModelErrorState leads to the list view plus entry monetization. The five other
 * listed state types lead to the unlock view, and any other type throws
 * NoWhenBranchMatchedException.
 */
package com.syvinor.applock.feature.passwordmanager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PasswordStateCollector implements FlowCollector {
    public final PasswordManagerFeature feature;

    public PasswordStateCollector(PasswordManagerFeature feature) {
        this.feature = feature;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        return emit((PasswordViewModel.PwmState) value, continuation);
    }

    public final Object emit(PasswordViewModel.PwmState pwmState, Continuation<? super Unit> continuation) {
        if (pwmState instanceof PasswordViewModelErrorState) {
            this.feature.showListFragment();
            // When this returns true, the entry ad and promo are not shown now; they are only
            // flagged as pending on the feature.
            if (this.feature.getViewModel().consumeSkipEntryMonetizationOnce()) {
                this.feature.entryAdPending = true;
                this.feature.promoPending = true;
            } else {
                // The entry ad is attempted before the promo.
                this.feature.maybeShowEntryAd();
                this.feature.maybeShowEntryPromo();
            }
        } else {
            if (!(pwmState instanceof PasswordStateUnlocked) && !(pwmState instanceof PasswordViewModelIdleState) && !(pwmState instanceof PasswordStateError) && !(pwmState instanceof PasswordStateIdle) && !(pwmState instanceof PasswordStateLocked)) {
                // A PwmState subtype not listed above ends up here, so a new state type needs its
                // own branch.
                throw new NoWhenBranchMatchedException();
            }
            this.feature.showUnlockFragment();
        }
        return Unit.INSTANCE;
    }
}
