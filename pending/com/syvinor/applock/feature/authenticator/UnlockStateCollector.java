/*
 * Flow collector that passes each emitted authentication state to the unlock fragment, so the
 * fragment's UI follows the view model.
 */
package com.syvinor.applock.feature.authenticator;

import coroutines.Continuation2;
import kotlin.Unit;

public final class UnlockStateCollector implements kotlinx.coroutines.flow.i_2 {

    public final AuthenticatorUnlockFragment fragment;

    public UnlockStateCollector(final AuthenticatorUnlockFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Typed emit. The UI update runs synchronously, so it returns Unit without suspending.
     */
    public final Object emit(final AuthenticatorViewModel.AuthState state, final Continuation2<? super Unit> continuation) {
        AuthenticatorUnlockFragment._access$updateUi(this.fragment, state);
        return Unit.INSTANCE;
    }

    @Override
    public Object emit(Object o, Continuation2 continuation) {
        return emit((AuthenticatorViewModel.AuthState) o, continuation);
    }
}
