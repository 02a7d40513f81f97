/*
 * Reloads the password entries from disk through the feature's view model on every intent it
 * receives. The intent's action and extras are never checked, so which broadcasts arrive depends
 * on how the receiver is registered.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EntriesReloadReceiver extends BroadcastReceiver {
    public final PasswordManagerFeature feature;

    public EntriesReloadReceiver(PasswordManagerFeature feature) {
        this.feature = feature;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.feature.getViewModel().reloadEntriesFromDisk();
    }
}
