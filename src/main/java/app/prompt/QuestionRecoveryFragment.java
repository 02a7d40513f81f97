/*
 * Recovery screen where the user answers the stored security question. onCreateView shows the
 * question, with two fallbacks for when it cannot be resolved, and a text watcher shows the
 * confirm button only while the answer field has text. On confirm, the trimmed answer is compared
 * with the stored answer: a match calls onConfirm on the host's QuestionDialogListener, and a
 * mismatch shows a toast and the error message.
 */
package app.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

import java.lang.reflect.Field;

import com.syvinor.applock.appbase.storage.AppPreference;
import app.preferences.AppPreferences2;
import app.strings.StringResources;
import app.toast.ToastHelper;

public class QuestionRecoveryFragment extends Fragment {
    public AutoSetText confirmButton;
    public EditText answerInput;
    public AutoSetText hintQuestion;
    public AutoSetText subtitle;
    public AutoSetText errorMessage;
    public QuestionDialogListener recoveryCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement QuestionDialogListener leaves recoveryCallback null.
            recoveryCallback = (QuestionDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password_question_fragment, container, false);
        this.hintQuestion =  view.findViewById(R.id.afph_tv_hintQuestion);
        this.subtitle = view.findViewById(R.id.afph_subtitle);
        this.confirmButton = view.findViewById(R.id.afph_btnConfirm);
        this.answerInput = view.findViewById(R.id.afph_et_answer_input);
        this.errorMessage =  view.findViewById(R.id.afph_error_message);
        answerInput.setHint(StringResources.instance.getStringValue(getContext(), R.string.SBUA0168));

        // Without a recovery setup, the question label keeps the text from the layout.
        if (AppPreferences2.instance.get_hasSetPasswordRecoverySet(getContext())) {
            try {
                // The stored question id is used directly as a string resource id.
                this.hintQuestion.setText(StringResources.instance.getStringValue(getContext(), AppPreferences2.instance.get_PasswordRecoveryQuestionId(getContext())));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Fall back to resolving the question's string resource by its stored name
                    String resourceName = AppPreference.INSTANCE.getPasswordRecoveryQuestionResourceName();
                    int resId;
                    try {
                        // The field is static, so the object passed to getInt is ignored. An
                        // unknown name throws, and the outer catch falls back to the default
                        // question.
                        Field field = R.string.class.getDeclaredField(resourceName);
                        resId = field.getInt(field);
                    } catch (Exception e1) {
                        throw new RuntimeException("No resource ID found for: " + resourceName
                                + " / " + String.valueOf(R.string.class), e1);
                    }
                    hintQuestion.setText(StringResources.instance.getStringValue(getContext(), resId));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Last fallback, used when neither the stored id nor the stored name gives a
                    // string.
                    this.hintQuestion.setText(R.string.SBUA0118);
                }
            }
        }
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing. Non-empty text is trimmed before the comparison, so
                // "  abc " matches a stored "abc".
                if (!answerInput.getText().toString().isEmpty()) {
                    if (answerInput.getText().toString().trim().equals(AppPreferences2.instance.get_passwordRecoveryAnswer(getContext()))) {
                        recoveryCallback.onConfirm();

                    } else {
                        ToastHelper.show(R.string.SBUA0182);
                        errorMessage.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Any edit hides the error message, and the confirm button and subtitle swap visibility
        // depending on whether the field is empty.
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (answerInput.getText().toString().length() > 0) {
                    confirmButton.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.GONE);
                    errorMessage.setVisibility(View.GONE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                    subtitle.setVisibility(View.VISIBLE);
                    errorMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference on detach, so the fragment no longer holds the activity.
        if (recoveryCallback != null) {
            recoveryCallback = null;
        }
    }
}
