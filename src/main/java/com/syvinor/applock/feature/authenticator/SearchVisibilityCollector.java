/*
 * Collects search-visibility changes and re-renders the account list with the search box's current
 * trimmed text.
 */
package com.syvinor.applock.feature.authenticator;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class SearchVisibilityCollector implements kotlinx.coroutines.flow.FlowCollector {

    public final AuthenticatorListFragment fragment;
    public final TextInputEditText searchInput;

    public SearchVisibilityCollector(final AuthenticatorListFragment fragment, final TextInputEditText searchInput) {
        this.fragment = fragment;
        this.searchInput = searchInput;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return emit(((Boolean) value).booleanValue(), continuation);
    }

    /**
     * searchVisible is never read, so each emission, shown or hidden, triggers the same render
     * with the current query.
     */
    public final Object emit(final boolean searchVisible, final Continuation<? super Unit> continuation) {
        final Editable text = searchInput.getText();
        String query;
        // Null text gives an empty query; otherwise whitespace is trimmed, so " otp " renders with
        // "otp".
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
        this.fragment.renderList(query);

        return Unit.INSTANCE;
    }
}
