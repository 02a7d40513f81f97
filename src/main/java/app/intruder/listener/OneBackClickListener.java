/*
 * Back button on the single-intruder screen; the activity's back handling runs first, then finish
 * closes the screen.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderOneActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class OneBackClickListener implements View.OnClickListener {
    public final IntruderOneActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
