/*
 * Text watcher for the search box. After each edit it trims the text and asks the list fragment to
 * filter accounts by it; the before-change and on-change hooks do nothing.
 */
package com.syvinor.applock.feature.authenticator;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final AuthenticatorListFragment fragment;

    public SearchTextWatcher(final AuthenticatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        String trim;
        // A null editable or null string becomes an empty query; otherwise whitespace is trimmed,
        // so "  bank " filters by "bank".
        if (editable != null) {
            final String string = editable.toString();

            if (string != null) {
                trim = StringsKt.trim(string).toString();
            }
            else {
                trim = "";
            }
        }
        else {
            trim = "";
        }
       this.fragment.filterAccounts(trim);
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
