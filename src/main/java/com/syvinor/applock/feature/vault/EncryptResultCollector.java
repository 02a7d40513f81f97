/*
 * Finishes VaultFeature with a result once a document encryption succeeds. An event goes on only
 * if it is Succeeded, comes from the DOCUMENT source and carries an id other than the one given at
 * construction. Any other event returns Unit at once. The succeeded URIs are returned under
 * "extra_encrypted_uris" with RESULT_OK.
 */
package com.syvinor.applock.feature.vault;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class EncryptResultCollector implements FlowCollector {
    public final long eventId;
    public final VaultFeature feature;

    public EncryptResultCollector(long eventId, VaultFeature vaultFeature) {
        this.eventId = eventId;
        this.feature = vaultFeature;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        return emit((VaultViewModel.EncryptEvent) obj, (Continuation<? super Unit>) continuation);
    }

    public final Object emit(VaultViewModel.EncryptEvent encryptEvent, Continuation<? super Unit> continuation) {
        if (!(encryptEvent instanceof VaultViewModel.EncryptEvent.Succeeded)) {
            return Unit.INSTANCE;
        }
        VaultViewModel.EncryptEvent.Succeeded succeeded = (VaultViewModel.EncryptEvent.Succeeded) encryptEvent;
        if (succeeded.getSource() != VaultViewModel.EncryptSource.DOCUMENT) {
            return Unit.INSTANCE;
        }
        // Example: with eventId 7, an event whose id is 7 is ignored, and one whose id is 8
        // finishes the activity.
        if (succeeded.getEventId() == this.eventId) {
            return Unit.INSTANCE;
        }
        VaultFeature vaultFeature = this.feature;
        // The consumed URIs are copied into an ArrayList because putParcelableArrayListExtra takes
        // an ArrayList. They are taken before resetEncryptState runs.
        ArrayList arrayList = new ArrayList((Collection) vaultFeature.getViewModel().consumeSucceededEncryptUris());
        vaultFeature.getViewModel().resetEncryptState();
        vaultFeature.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_encrypted_uris", arrayList));
        vaultFeature.finish();
        return Unit.INSTANCE;
    }
}
