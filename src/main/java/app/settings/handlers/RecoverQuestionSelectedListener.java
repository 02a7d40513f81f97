/*
 * Tracks the question picked in the recovery spinner. It stores the item text in selectedQuestion
 * and sets hasSetRecovery true only when the position equals customIndex. It also shows or hides
 * the custom question input and its guide to match. PasswordRecoverSaveClickListener reads both
 * fields to choose between a custom and a preset question.
 */
package app.settings.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

import java.util.ArrayList;

public final class RecoverQuestionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PasswordRecoverSetActivity activity;
    public final ArrayList items;
    public final int customIndex;

    public RecoverQuestionSelectedListener(PasswordRecoverSetActivity passwordRecoverSetActivity, ArrayList arrayList, int customIndex) {
        this.activity = passwordRecoverSetActivity;
        this.items = arrayList;
        this.customIndex = customIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes items directly, so items must hold the adapter's entries in the
        // same order.
        String selected = (String) this.items.get(position);
        PasswordRecoverSetActivity passwordRecoverSetActivity = this.activity;
        passwordRecoverSetActivity.selectedQuestion = selected;
        boolean isCustom = false;
        // Example: with customIndex 3, picking position 3 shows the custom inputs, and any other
        // position hides them.
        if (position == this.customIndex) {
            isCustom = true;
        }
        passwordRecoverSetActivity.hasSetRecovery = isCustom;
        // Custom question inputs are only shown for the custom entry
        int visibility = isCustom ? View.VISIBLE : View.GONE;
        passwordRecoverSetActivity.customQuestionEdit.setVisibility(visibility);
        passwordRecoverSetActivity.customQuestionGuide.setVisibility(visibility);
    }

    /**
     * When nothing is selected, the last stored question and flag are kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
