/*
 * Opens the intruder settings screen from the list screen. With SINGLE_TOP and CLEAR_TOP, an
 * existing settings instance in the task is brought back and the activities above it are removed
 * instead of stacking a second copy.
 */
package app.intruder.listener;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.intruder.IntruderListActivity;
import com.syvinor.applock.business.intruder.IntruderSettingActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SettingsOpenListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.startActivity(new Intent(activity, IntruderSettingActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
    }
}
