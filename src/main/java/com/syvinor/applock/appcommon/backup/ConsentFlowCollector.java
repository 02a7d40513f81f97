/*
 * Flow collector that watches the host's consent-required flag and asks
 * FeatureBackupFragmentHelper to show the consent prompt for the fragment each time true is
 * emitted. False values do nothing, and every emission completes at once with Unit.
 */
package com.syvinor.applock.appcommon.backup;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConsentFlowCollector implements FlowCollector {
    public final Fragment fragment;
    public final BackupHost host;

    public ConsentFlowCollector(Fragment fragment, BackupHost backupHost) {
        this.fragment = fragment;
        this.host = backupHost;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return emit(((Boolean) value).booleanValue(), continuation);
    }

    public final Object emit(boolean consentRequired, Continuation<? super Unit> continuation) {
        if (consentRequired) {
            FeatureBackupFragmentHelper.INSTANCE.showConsentOnce(this.fragment, this.host);
        }
        return Unit.INSTANCE;
    }
}
