/*
 * Back handler for VaultFragment that leaves multi-select mode instead of navigating back. It is
 * created disabled, so it acts only after something enables it.
 */
package com.syvinor.applock.feature.vault;

import androidx.activity.OnBackPressedCallback;

public final class VaultBackPressedCallback extends OnBackPressedCallback {
    public final VaultFragment fragment;

    public VaultBackPressedCallback(VaultFragment vaultFragment) {
        super(false);
        this.fragment = vaultFragment;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public void handleOnBackPressed() {
        this.fragment.exitMultiSelectMode();
    }
}
