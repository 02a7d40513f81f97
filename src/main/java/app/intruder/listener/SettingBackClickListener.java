/*
 * Back button on the intruder settings screen, which calls the activity's back handling and then
 * finish to close it.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderSettingActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SettingBackClickListener implements View.OnClickListener {
    public final IntruderSettingActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
