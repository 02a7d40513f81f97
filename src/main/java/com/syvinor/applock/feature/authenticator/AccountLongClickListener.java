/*
 * Long-press handler for an account row. It shows a confirmation dialog whose OK button deletes
 * that account through AccountDeleteClickListener; Cancel has no listener attached.
 */
package com.syvinor.applock.feature.authenticator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syvinor.applock.R;

public final class AccountLongClickListener implements View.OnLongClickListener {
    public final AuthenticatorListFragment.AccountAdapter adapter;
    public final OtpAccount account;

    public AccountLongClickListener(final AuthenticatorListFragment.AccountAdapter adapter, final OtpAccount account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final AuthenticatorListFragment.AccountAdapter accountAdapter = this.adapter;
        final AuthenticatorListFragment fragment = accountAdapter.getOwner();
        final OtpAccount account = this.account;
        // The context and strings come from the adapter's owning fragment, so requireContext
        // throws if that fragment isn't attached at the time of the long press.
        new AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(R.string.SBUA1723)).setMessage(fragment.getString(R.string.SBUA1724)).setPositiveButton(android.R.string.ok, new AccountDeleteClickListener(fragment, account)).setNegativeButton(android.R.string.cancel, null).show();
        // Returning true consumes the long press.
        return true;
    }
}
