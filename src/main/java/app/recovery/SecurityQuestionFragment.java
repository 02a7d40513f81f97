/*
 * Shows the user's recovery question with an answer field, as the question-based way to recover a
 * forgotten password. onAttach takes the host as the QuestionCallback. onCreateView binds the
 * views, picks the question text and attaches AnswerTextWatcher and AnswerConfirmClickListener,
 * which read and change this fragment's public view fields directly. The answer itself is checked
 * in AnswerConfirmClickListener, and a correct answer ends in listener.onConfirm. onResume applies
 * the same edge-to-edge setup as FindPasswordFragment on API 35 and above.
 */
package app.recovery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;

import java.lang.reflect.Field;

import app.base.StatusBarFragment;

public class SecurityQuestionFragment extends StatusBarFragment {


    /*************************************************/
    /********************* Views *********************/
    /*************************************************/
    public AutoSetText confirmButton;
    /**
     * These views are public so the watcher and click listener can change them. They stay null
     * until onCreateView runs.
     */
    public EditText answerInput;
    public AutoSetText hintQuestion;
    public AutoSetText errorMessage;
    public AutoSetText subtitle;

    /*************************************************/
    /********************* Vars **********************/
    /*************************************************/
    public QuestionCallback listener;

    public SecurityQuestionFragment() {

    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // If the host does not implement QuestionCallback, the failure is only logged and listener
        // stays null. A correct answer needs listener to be set, because
        // AnswerConfirmClickListener calls it directly.
        try {
            this.listener = (QuestionCallback) context;
        } catch (ClassCastException castException) {
            castException.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate
                (
                        R.layout.forgot_password_question_fragment,
                        container,
                        false
                );

        hintQuestion = rootView.findViewById(R.id.afph_tv_hintQuestion);
        subtitle = rootView.findViewById(R.id.afph_subtitle);
        confirmButton = rootView.findViewById(R.id.afph_btnConfirm);
        answerInput = rootView.findViewById(R.id.afph_et_answer_input);
        errorMessage = rootView.findViewById(R.id.afph_error_message);
        answerInput.setHint(
                SRMapper
                        .instance
                        .getStringValue(
                                getContext(),
                                R.string.SBUA0168
                        )
        );

        // Without a configured recovery setup, the question keeps whatever text the layout gives
        // it.
        if (SP.instance.get_hasSetPasswordRecoverySet(getContext())) {

            String customQuestion = SP.instance.get_passwordRecoveryCustomQuestion(getContext());
            // Question text is chosen in this order: a non-empty custom question, then the stored
            // question id resolved through SRMapper, then the stored resource name looked up by
            // reflection, and finally the SBUA0118 string.
            if (!customQuestion.isEmpty()) {
                hintQuestion.setText(customQuestion);
            } else {
                try {
                    hintQuestion.setText(
                            SRMapper.instance.getStringValue(
                                    getContext(),
                                    SP.instance.get_PasswordRecoveryQuestionId(
                                            getContext()
                                    )
                            )
                    );
                } catch (Exception exception) {
                    exception.printStackTrace();
                    try {
                        // Fall back to resolving the stored resource name to a string id by reflection
                        String questionResourceName = AppPreference.INSTANCE.getPasswordRecoveryQuestionResourceName();
                        int questionResourceId;
                        try {
                            // For a static R.string field, the argument to getInt is ignored. An
                            // unknown name or an access failure is rethrown as a RuntimeException,
                            // so the outer catch falls back to the default question.
                            Field declaredField = R.string.class.getDeclaredField(questionResourceName);
                            questionResourceId = declaredField.getInt(declaredField);
                        } catch (Exception lookupException) {
                            throw new RuntimeException("No resource ID found for: "
                                    + questionResourceName + " / " + String.valueOf(R.string.class), lookupException);
                        }
                        hintQuestion.setText(
                                SRMapper.instance.getStringValue(
                                        getContext(),
                                        questionResourceId
                                )
                        );
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                        hintQuestion.setText(R.string.SBUA0118);
                    }
                }
            }


        }


        // Both helpers reach the views through this fragment, so they are attached only after the
        // views above are bound.
        confirmButton.setOnClickListener(
                new AnswerConfirmClickListener(this)
        );

        answerInput.addTextChangedListener(
                new AnswerTextWatcher(this)
        );
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // listener refers to the host activity, so it is cleared when the fragment detaches.
        if( listener != null ) {
            listener = null;
        }
    }

    @Override
    public void onResume() {


        super.onResume();


        // Same inset setup as FindPasswordFragment except for mode 1, which InsetsPaddingListener
        // pads exactly like mode 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            final View rootView = requireActivity().findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(rootView, 1));
            ViewCompat.requestApplyInsets(requireActivity().findViewById(android.R.id.content));
            WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), false);

            new WindowInsetsControllerCompat(requireActivity().getWindow(), requireActivity().getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        }
    }

}
