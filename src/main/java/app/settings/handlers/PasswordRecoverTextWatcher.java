/*
 * Keeps a character counter in step with the watched text. On every change it takes the SBUA0169
 * string, replaces its _value_ marker with the current length, and sets the result on
 * totalCharacterText through Spannabler. The before and after callbacks do nothing.
 */
package app.settings.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import androidbase.text.Spannabler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

public final class PasswordRecoverTextWatcher implements TextWatcher {
    public final PasswordRecoverSetActivity activity;

    public PasswordRecoverTextWatcher(PasswordRecoverSetActivity passwordRecoverSetActivity) {
        this.activity = passwordRecoverSetActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        PasswordRecoverSetActivity passwordRecoverSetActivity = this.activity;
        // The length is that of the whole text after the change, not the number of edited
        // characters. Example: typing a fifth letter shows 5, and deleting one shows 4.
        Spannabler.instance.set(passwordRecoverSetActivity.totalCharacterText, SRMapper.instance.getStringValue(passwordRecoverSetActivity, R.string.SBUA0169).replace("_value_", String.valueOf(charSequence.length())));
    }
}
