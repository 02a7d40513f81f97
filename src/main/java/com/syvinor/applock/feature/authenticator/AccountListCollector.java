/*
 * Collects the account-list flow. Each new list is stored on the fragment, and the list is then
 * re-rendered with the search box's current text, so new data still respects any filter already
 * typed.
 */
package com.syvinor.applock.feature.authenticator;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class AccountListCollector implements kotlinx.coroutines.flow.FlowCollector {

    public final AuthenticatorListFragment fragment;
    public final TextInputEditText searchInput;

    public AccountListCollector(final AuthenticatorListFragment fragment, final TextInputEditText searchInput) {
        this.fragment = fragment;
        this.searchInput = searchInput;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return emit((List) value, continuation);
    }

    public final Object emit(final List<OtpAccount> accounts, final Continuation<? super Unit> continuation) {
        fragment.accounts = accounts;
        final Editable text = searchInput.getText();
        String query;
        // Null text or a null string falls back to an empty query. Otherwise surrounding
        // whitespace is trimmed, so "  mail " becomes "mail" before renderList receives it.
        if (text != null) {
            final String string = text.toString();

           if (string != null) {
                query = StringsKt.trim(string).toString();
            }
            else {
                query = "";
            }
        }
        else {
            query = "";
        }
        fragment.renderList(query);
        return Unit.INSTANCE;
    }
}
