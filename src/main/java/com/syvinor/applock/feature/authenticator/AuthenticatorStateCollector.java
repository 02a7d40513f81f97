/*
 * Collects authentication states for AuthenticatorFeature. An unlocked state shows the account
 * list; each listed locked, setup or idle-style state shows the unlock screen; any other state
 * throws NoWhenBranchMatchedException.
 */
package com.syvinor.applock.feature.authenticator;

import kotlin.NoWhenBranchMatchedException;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class AuthenticatorStateCollector implements kotlinx.coroutines.flow.FlowCollector {

    public final AuthenticatorFeature feature;

    public AuthenticatorStateCollector(final AuthenticatorFeature feature) {
        this.feature = feature;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return emit((AuthenticatorViewModel.AuthState) value, continuation);
    }

    public final Object emit(final AuthenticatorViewModel.AuthState state, final Continuation<? super Unit> continuation) {
        if (state instanceof AuthenticatorViewModel.AuthState.Unlocked) {
            this.feature.showListFragment();
            // consumeSkipEntryMonetizationOnce is checked on each unlock. When it returns true,
            // the entry ad and promo are only marked pending rather than shown at once.
            if (this.feature.getViewModel().consumeSkipEntryMonetizationOnce()) {
                this.feature.entryAdPending = true;
                this.feature.entryPromoPending = true;
            }
            else {
                this.feature.maybeShowEntryAd();
                this.feature.maybeShowEntryPromo();
            }
        }
        else {
            // Exhaustive check: a state type missing from this list throws instead of falling
            // through to the unlock screen, so any new state type has to be added here.
            if (!(state instanceof AuthenticatorStateIdle) && !(state instanceof IdleState) && !(state instanceof AuthenticatorStateBusy) && !(state instanceof SetPinState) && !(state instanceof AuthenticatorStateNone)
                    && !(state instanceof AuthenticatorViewModel.AuthState.Locked) && !(state instanceof AuthenticatorViewModel.AuthState.SetupChoice)
                    && !(state instanceof AuthenticatorViewModel.AuthState.SetupPin) && !(state instanceof AuthenticatorViewModel.AuthState.SetupConfirm)
                    && !(state instanceof AuthenticatorViewModel.AuthState.RestoreBackup)) {
                throw new NoWhenBranchMatchedException();
            }
            // All remaining listed states, including Locked, the setup steps and RestoreBackup, go
            // to the unlock fragment.
            this.feature.showUnlockFragment();
        }

        return Unit.INSTANCE;
    }
}
