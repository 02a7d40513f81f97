/*
 * Toggles the fragment's views as the answer field changes. The confirm button shows only while
 * the field holds text, the subtitle only while it is empty, and the error message is hidden on
 * every change.
 */
package app.recovery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class AnswerTextWatcher implements TextWatcher {

    public final SecurityQuestionFragment fragment;

    public AnswerTextWatcher(
            SecurityQuestionFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the field itself rather than s, so any edit clears an earlier wrong-answer error,
        // even one that leaves the answer wrong.
        if (fragment.answerInput.getText().toString().length() > 0) {
            fragment.confirmButton.setVisibility(View.VISIBLE);
            fragment.subtitle.setVisibility(View.GONE);
            fragment.errorMessage.setVisibility(View.GONE);
        } else {
            fragment.confirmButton.setVisibility(View.GONE);
            fragment.subtitle.setVisibility(View.VISIBLE);
            fragment.errorMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
