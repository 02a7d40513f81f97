/*
 * Collects vault status states from a flow and acts only when a LoadingState arrives while
 * VaultUnlockFragment is the fragment in av_container. If import URIs are waiting, the import
 * starts. Otherwise the vault fragment is shown, and non-members also get an entry ad. Every other
 * state, or any other visible fragment, is ignored. Every call returns Unit.
 */
package com.syvinor.applock.feature.vault;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;

import java.util.Collection;

import coroutines.Continuation2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class ImportTriggerCollector implements FlowCollector {
    public final VaultFeature feature;

    public ImportTriggerCollector(VaultFeature vaultFeature) {
        this.feature = vaultFeature;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((VaultViewModel.VaultStatusState) obj, (Continuation2<? super Unit>) continuation);
    }

    public final Object emit(VaultViewModel.VaultStatusState vaultStatusState, Continuation2<? super Unit> continuation) {
        if (vaultStatusState instanceof LoadingState) {
            VaultFeature vaultFeature = this.feature;
            // The container is checked on each emission, so the step runs only while the unlock
            // screen is still showing.
            if (vaultFeature.getSupportFragmentManager().findFragmentById(R.id.av_container) instanceof VaultUnlockFragment) {
                if (!((Collection) this.feature.getPendingImports()).isEmpty()) {
                    VaultFeature._access$startImport(this.feature);
                } else {
                    this.feature.showVaultFragment();
                    if (!AppPreference.INSTANCE.getMemberShipStatus()) {
                        VaultFeature._access$showVaultEntryAd(this.feature);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
