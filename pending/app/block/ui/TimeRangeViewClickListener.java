/*
 * Handles clicks on the time-ranges settings screen, and the int fixed at construction chooses the
 * action. Values 0 and 1 both open the time-range editor, and any other value closes the activity.
 * The clicked view itself is not used.
 */
package app.block.ui;

import android.view.View;

import com.syvinor.applock.business.appblock.ui.AppBlockTimeRangesSettingActivity;

public final class TimeRangeViewClickListener implements View.OnClickListener {
    public final int switching_field;
    public final AppBlockTimeRangesSettingActivity activity;

    public TimeRangeViewClickListener(final AppBlockTimeRangesSettingActivity activity, final int switching_field) {
        this.switching_field = switching_field;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.switching_field) {
            case 0:
                this.activity.openTimeRangeEditor();
                break;
            case 1:
                this.activity.openTimeRangeEditor();
                break;
            default:
                this.activity.finish();
                break;
        }
    }
}
