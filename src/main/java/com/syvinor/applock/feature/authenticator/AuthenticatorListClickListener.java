/*
 * Click handler for the list fragment that opens the add-account screen. Both type branches call
 * openAddAccount, so the type value does not change the result.
 */
package com.syvinor.applock.feature.authenticator;

import android.view.View;

public final class AuthenticatorListClickListener implements View.OnClickListener {
    public final AuthenticatorListFragment fragment;
    public final int type;


    public AuthenticatorListClickListener(final AuthenticatorListFragment fragment, final int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(final View view) {
        if(type == 0) {
            fragment.openAddAccount();
        }else {
            this.fragment.openAddAccount();
        }
    }
}
