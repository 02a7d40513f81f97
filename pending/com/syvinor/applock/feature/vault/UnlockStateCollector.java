/*
 * Forwards every vault status state from a flow to VaultUnlockFragment, which updates its UI for
 * that state. The collector keeps no state of its own and always returns Unit.
 */
package com.syvinor.applock.feature.vault;

import coroutines.Continuation2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class UnlockStateCollector implements FlowCollector {
    public final VaultUnlockFragment fragment;

    public UnlockStateCollector(VaultUnlockFragment vaultUnlockFragment) {
        this.fragment = vaultUnlockFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((VaultViewModel.VaultStatusState) obj, (Continuation2<? super Unit>) continuation);
    }

    public final Object emit(VaultViewModel.VaultStatusState vaultStatusState, Continuation2<? super Unit> continuation) {
        // Nothing is filtered here, so each emission, repeats included, reaches the fragment.
        VaultUnlockFragment._access$updateUiForState(this.fragment, vaultStatusState);
        return Unit.INSTANCE;
    }
}
