/*
 * Positive-button handler for the delete confirmation. It asks the list fragment's view model to
 * delete the captured account by its id.
 */
package com.syvinor.applock.feature.authenticator;

import android.content.DialogInterface;

public final class AccountDeleteClickListener implements DialogInterface.OnClickListener {
    public final AuthenticatorListFragment fragment;
    public final OtpAccount account;

    public AccountDeleteClickListener(final AuthenticatorListFragment fragment, final OtpAccount account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        AuthenticatorViewModel viewModel = fragment.getViewModel();
        viewModel.deleteAccount(this.account.getId());
    }
}
