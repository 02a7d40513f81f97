package app.settings.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

import java.util.ArrayList;

/**
 * Maps the spinner position to a question text. The item at customIndex stands for a question the
 * user types in.
 */
public final class RecoverQuestionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PasswordRecoverSetActivity activity;
    public final ArrayList items;
    public final int customIndex;

    public RecoverQuestionSelectedListener(PasswordRecoverSetActivity passwordRecoverSetActivity, ArrayList arrayList, int i) {
        this.activity = passwordRecoverSetActivity;
        this.items = arrayList;
        this.customIndex = i;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // items must follow the adapter's order; a position outside the list throws.
        String selected = (String) this.items.get(i);
        PasswordRecoverSetActivity passwordRecoverSetActivity = this.activity;
        passwordRecoverSetActivity.selectedQuestion = selected;
        boolean z = false;
        if (i == this.customIndex) {
            z = true;
        }
        // hasSetRecovery is true only for the custom entry.
        passwordRecoverSetActivity.hasSetRecovery = z;
        // Custom question inputs are only shown for the custom entry
        int visibility = z ? 0 : 8;
        passwordRecoverSetActivity.customQuestionEdit.setVisibility(visibility);
        passwordRecoverSetActivity.customQuestionGuide.setVisibility(visibility);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
