/*
 * Saves the password recovery answer and question when the confirm button is tapped.
 * hasSetRecovery, set by RecoverQuestionSelectedListener when the custom entry is picked, decides
 * between a custom question and a preset one. A preset is found by matching selectedQuestion
 * against questionMap values. After storing, the screen either shows a toast and closes when
 * opened from settings, or opens MainActivity with isMainPage and closes.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import androidbase.analytics.EventNames;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.toast.ToastHelper;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PasswordRecoverSaveClickListener implements View.OnClickListener {
    public final PasswordRecoverSetActivity activity;
    /**
     * Keys are string resource names and values are question texts; it is searched by value to
     * find the resource of the chosen preset.
     */
    public final HashMap questionMap;

    public PasswordRecoverSaveClickListener(PasswordRecoverSetActivity passwordRecoverSetActivity, HashMap hashMap) {
        this.activity = passwordRecoverSetActivity;
        this.questionMap = hashMap;
    }

    @Override
    public void onClick(View view) {
        String customQuestion;
        Map.Entry entry;
        PasswordRecoverSetActivity passwordRecoverSetActivity = this.activity;
        // A blank or whitespace-only answer makes the tap do nothing, with no message.
        if (!passwordRecoverSetActivity.answerEdit.getText().toString().trim().isEmpty()) {
            String charSequence = "";
            // A null text counts as an empty custom question.
            if (passwordRecoverSetActivity.customQuestionEdit.getText() == null) {
                customQuestion = charSequence;
            } else {
                customQuestion = passwordRecoverSetActivity.customQuestionEdit.getText().toString().trim();
            }
            // Only a custom question left empty is rejected, with the SBUA2207 toast. Example:
            // hasSetRecovery is true and the question '  ' trims to empty, so nothing is saved.
            if (!passwordRecoverSetActivity.hasSetRecovery || !customQuestion.isEmpty()) {
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                analyticsLogger.logEvent(new AnalyticsEvent(EventNames.v1_home_findpassword_setting_confirm.name()));
                SP sP = SP.instance;
                // The set flag and trimmed answer are stored before the question, whichever
                // question path follows.
                sP.set_hasSetPasswordRecoverySet(passwordRecoverSetActivity, true);
                sP.set_passwordRecoveryAnswer(passwordRecoverSetActivity, passwordRecoverSetActivity.answerEdit.getText().toString().trim());
                if (passwordRecoverSetActivity.hasSetRecovery) {
                    sP.set_passwordRecoveryCustomQuestion(passwordRecoverSetActivity, customQuestion);
                } else {
                    // The preset path clears any earlier custom question text.
                    sP.set_passwordRecoveryCustomQuestion(passwordRecoverSetActivity, charSequence);
                    // The first entry whose text equals the trimmed selectedQuestion wins. If none
                    // matches, no resource name or question id is stored, though the flag and
                    // answer already are.
                    Iterator it = this.questionMap.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        entry = (Map.Entry) it.next();
                        if (((String) entry.getValue()).equals(passwordRecoverSetActivity.selectedQuestion.trim())) {
                            AppPreference.INSTANCE.setPasswordRecoveryQuestionResourceName((String) entry.getKey());
                            // Both the resource name and the id that getId finds for it in
                            // R.string are stored.
                            SP.instance.set_PasswordRecoveryQuestionId(passwordRecoverSetActivity, passwordRecoverSetActivity.getId((String) entry.getKey(), R.string.class));
                            break;
                        }
                    }
                }
                // fromSettings picks the exit: a confirmation toast and finish, or MainActivity
                // with isMainPage true and then finish.
                if (passwordRecoverSetActivity.fromSettings) {
                    ToastHelper.show(SRMapper.instance.getStringValue(passwordRecoverSetActivity, R.string.SBUA0089));
                    passwordRecoverSetActivity.finish();
                    return;
                }
                Intent intent = new Intent(passwordRecoverSetActivity, MainActivity.class);
                intent.putExtra("isMainPage", true);
                passwordRecoverSetActivity.startActivity(intent);
                passwordRecoverSetActivity.finish();
            } else {
                ToastHelper.show(SRMapper.instance.getStringValue(passwordRecoverSetActivity, R.string.SBUA2207));
            }
        }
    }
}
