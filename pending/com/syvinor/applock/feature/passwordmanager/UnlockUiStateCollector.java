/*
 * Forwards each PwmState emitted by a flow to the unlock fragment's UI update. The untyped emit
 * that FlowCollector requires casts the value and calls the typed emit, which returns
 * Unit.INSTANCE without suspending.
 */
package com.syvinor.applock.feature.passwordmanager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnlockUiStateCollector implements FlowCollector {
    public final PasswordUnlockFragment fragment;

    public UnlockUiStateCollector(PasswordUnlockFragment passwordUnlockFragment) {
        this.fragment = passwordUnlockFragment;
    }

    public final Object emit(PasswordViewModel.PwmState pwmState, Continuation<? super Unit> continuation) {
        PasswordUnlockFragment._access$updateUi(this.fragment, pwmState);
        return Unit.INSTANCE;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        // A value that is not a PwmState throws ClassCastException here.
        return emit((PasswordViewModel.PwmState) obj, continuation);
    }
}
