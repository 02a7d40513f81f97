/*
 * Checks the typed recovery answer when confirm is tapped. If the trimmed text equals the stored
 * recovery answer, the fragment's callback confirms. Any other non-empty answer shows a toast and
 * the error message.
 */
package app.recovery;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;

import app.toast.ToastHelper;

public final class AnswerConfirmClickListener implements View.OnClickListener {
    public final SecurityQuestionFragment fragment;

    public AnswerConfirmClickListener(SecurityQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Empty text does nothing. Whitespace-only text still passes here and is then compared as
        // an empty string.
        if ( !fragment.answerInput.getText().toString().isEmpty() ) {

            if ( fragment.answerInput.getText().toString().trim().equals(SP.instance.get_passwordRecoveryAnswer(fragment.getContext()))) {
                fragment.listener.onConfirm();
            } else {
                ToastHelper.show(R.string.SBUA0182);
                fragment.errorMessage.setVisibility(View.VISIBLE);
            }
        }
    }
}
