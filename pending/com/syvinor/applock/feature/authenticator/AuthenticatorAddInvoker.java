package com.syvinor.applock.feature.authenticator;

import functions.ActionCallback;
import lang.Unit;

/**
 * Callback that switches the given fragment to its manual entry form and always returns Unit.
 */
public final class AuthenticatorAddInvoker implements ActionCallback {

    public final AuthenticatorAddFragment fragment;

    public AuthenticatorAddInvoker(final AuthenticatorAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final AuthenticatorAddFragment fragment = this.fragment;
        fragment.showManualForm();
        return Unit.INSTANCE;
    }
}
