/*
 * Screen for choosing a password-recovery question and answer. onCreate fills a spinner with seven
 * preset questions plus a custom-question entry at the last index, and builds a key-to-text map of
 * the presets for the save handler. When launched from SettingActivity it also shows a header with
 * a back button and hides skip. If recovery was already set, it restores either the saved custom
 * question or the saved preset, and then the answer. A preset is looked up by resource id, then by
 * resource name, and otherwise falls back to the first entry. onStart posts a delayed dispatch on
 * the answer field.
 */
package com.syvinor.applock.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidbase.text.Spannabler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetEdit;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.dispatch2.ClickDispatcher;

import app.activity.OverlayLockActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.settings.handlers.RecoverQuestionSelectedListener;
import app.settings.handlers.PasswordRecoverSaveClickListener;
import app.settings.handlers.PasswordRecoverSkipClickListener;
import app.settings.handlers.PasswordRecoverTextWatcher;

import tasks.DispatchRunnable;

public class PasswordRecoverSetActivity extends OverlayLockActivity {
    public static final int DEFAULT_FLAG = 0;
    public Spinner questionSpinner;
    public String selectedQuestion = "";
    public AutoSetEdit answerEdit;
    public AutoSetEdit customQuestionEdit;
    public AutoSetText totalCharacterText;
    public AutoSetText saveButton;
    public AutoSetText skipButton;
    public AutoSetText customQuestionGuide;
    public boolean hasSetRecovery = false;
    public boolean fromSettings = false;

    // Resolves a resource id by its field name via reflection
    public int getId(String identifier, Class<?> clazz) {
        try {
            Field field = clazz.getDeclaredField(identifier);
            // getInt on a static field ignores its argument, so passing the Field itself works. An
            // unknown name, or a field that is not a static int, throws and lands in the catch.
            return field.getInt(field);
        } catch (Exception e) {
            // Every lookup failure becomes one unchecked exception with the name and class, which
            // onCreate's fallback catches.
            throw new RuntimeException("No resource ID found for: " + identifier + " / " + clazz, e);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recover_set_password);
        saveButton = findViewById(R.id.arsp_btnSave);
        skipButton = findViewById(R.id.arsp_btnSkip);
        questionSpinner = findViewById(R.id.arsp_spinner_questions);
        answerEdit = findViewById(R.id.arsp_et_answer);
        totalCharacterText = findViewById(R.id.arsp_tv_totalCharacter);
        customQuestionEdit = findViewById(R.id.arsp_et_custom_question);
        customQuestionGuide = findViewById(R.id.arsp_tv_custom_question_guide);

        customQuestionEdit.setHint(SRMapper.instance.getStringValue(this, R.string.SBUA2207));
        customQuestionGuide.setText(SRMapper.instance.getStringValue(this, R.string.SBUA2208));
        answerEdit.setHint(SRMapper.instance.getStringValue(this, R.string.SBUA0168));

        ArrayList<String> questions = new ArrayList<>();
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0118));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0119));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0120));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0121));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0122));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0123));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA0124));
        questions.add(SRMapper.instance.getStringValue(this, R.string.SBUA2206));
        // Eight entries give lastIndex 7, the custom-question option added last; it marks the
        // custom choice for the selection listener and for restoring.
        final int lastIndex = questions.size() - 1;

        // Only the seven preset keys are mapped. The custom entry has no key, since its text comes
        // from customQuestionEdit.
        final HashMap<String, String> questionMap = new HashMap<>();
        questionMap.put("SBUA0118", SRMapper.instance.getStringValue(this, R.string.SBUA0118));
        questionMap.put("SBUA0119", SRMapper.instance.getStringValue(this, R.string.SBUA0119));
        questionMap.put("SBUA0120", SRMapper.instance.getStringValue(this, R.string.SBUA0120));
        questionMap.put("SBUA0121", SRMapper.instance.getStringValue(this, R.string.SBUA0121));
        questionMap.put("SBUA0122", SRMapper.instance.getStringValue(this, R.string.SBUA0122));
        questionMap.put("SBUA0123", SRMapper.instance.getStringValue(this, R.string.SBUA0123));
        questionMap.put("SBUA0124", SRMapper.instance.getStringValue(this, R.string.SBUA0124));

        // The launcher is recognised by an extra keyed by this class's canonical name holding
        // SettingActivity's name. A missing extra is null, so equals is false and the first-run
        // layout stays.
        if (SettingActivity.class.getCanonicalName().equals(getIntent().getStringExtra(PasswordRecoverSetActivity.class.getCanonicalName()))) {
            fromSettings = true;
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0112);
            ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white_icon);
            findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new ClickDispatcher(this, 13));
            // INVISIBLE rather than GONE keeps the skip button's space, so the save button does
            // not move.
            skipButton.setVisibility(View.INVISIBLE);
        }

        // The counter starts by replacing the _value_ placeholder with 0 before any answer is
        // typed.
        Spannabler.instance.set(totalCharacterText, SRMapper.instance.getStringValue(this, R.string.SBUA0169).replace("_value_", "0"));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.arsp_spinner_item, questions);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(new RecoverQuestionSelectedListener(this, questions, lastIndex));

        saveButton.setOnClickListener(new PasswordRecoverSaveClickListener(this, questionMap));
        skipButton.setOnClickListener(new PasswordRecoverSkipClickListener(this));
        answerEdit.addTextChangedListener(new PasswordRecoverTextWatcher(this));

        SP pref = SP.instance;

        if (pref.get_hasSetPasswordRecoverySet(this)) {
            String customQuestion = pref.get_passwordRecoveryCustomQuestion(this);
            // A non-empty stored custom question means the custom option was chosen, so the
            // spinner jumps to lastIndex (7) and both texts are refilled.
            if (!customQuestion.isEmpty()) {
                questionSpinner.setSelection(lastIndex);
                customQuestionEdit.setText(customQuestion);
                answerEdit.setText(pref.get_passwordRecoveryAnswer(this));
            } else {
                try {
                    // Matching is done on displayed text, so indexOf gives -1 when the stored id
                    // maps to a string missing from the list. That -1 is turned into an exception
                    // to reach the name-based fallback.
                    int index = questions.indexOf(SRMapper.instance.getStringValue(this, pref.get_PasswordRecoveryQuestionId(this)));
                    if (index < 0) throw new IllegalStateException("Question not in list");
                    questionSpinner.setSelection(index);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The second attempt resolves the stored resource name to an id through
                        // getId and repeats the same text match.
                        int index = questions.indexOf(SRMapper.instance.getStringValue(this, getId(AppPreference.INSTANCE.getPasswordRecoveryQuestionResourceName(), R.string.class)));
                        if (index < 0) throw new IllegalStateException("Question not in list");
                        questionSpinner.setSelection(index);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // If both lookups fail, the spinner shows the first preset so a selection
                        // always exists.
                        questionSpinner.setSelection(0);
                    }
                }
                // The saved answer is restored whichever way the preset question was found.
                answerEdit.setText(SP.instance.get_passwordRecoveryAnswer(this));
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dispatch runs on the UI thread 300 ms after onStart, via the answer field's handler,
        // once the screen is showing.
        answerEdit.postDelayed(new DispatchRunnable(this, 10), 300L);
    }

    @Override
    public void receiveClose() {
        finish();
    }
}
