/*
 * No-argument callback that switches the add fragment to its manual entry form, then returns Unit
 * as a Kotlin function must.
 */
package com.syvinor.applock.feature.authenticator;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class AuthenticatorAddInvoker implements Function0 {

    public final AuthenticatorAddFragment fragment;

    public AuthenticatorAddInvoker(final AuthenticatorAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.showManualForm();
        return Unit.INSTANCE;
    }
}
