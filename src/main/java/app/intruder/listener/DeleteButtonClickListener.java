/*
 * Forwards a click on the single-intruder screen's delete button to
 * IntruderOneActivity.setBtnDeleteClickEvent, which holds the actual handling.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderOneActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeleteButtonClickListener implements View.OnClickListener {
    public final IntruderOneActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.setBtnDeleteClickEvent();
    }
}
