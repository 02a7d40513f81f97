/*
 * Posted task that asks VaultFragment to scroll the current tab's grid to the top if a scroll is
 * pending. Variant 0 always passes true. Any other variant passes the negation of
 * getScrollAfterBulkAd, so when that flag is true the argument is false.
 */
package com.syvinor.applock.feature.vault;

public final class VaultRefreshTask implements Runnable {
    public final int variant;
    public final VaultFragment fragment;

    public VaultRefreshTask(VaultFragment vaultFragment, int variant) {
        this.variant = variant;
        this.fragment = vaultFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                this.fragment.scrollVaultGridToTopCheckedForCurrentTabIfPending(true);
                return;
            default:
                VaultFragment vaultFragment = this.fragment;
                vaultFragment.scrollVaultGridToTopCheckedForCurrentTabIfPending(!vaultFragment.getScrollAfterBulkAd());
                return;
        }
    }
}
