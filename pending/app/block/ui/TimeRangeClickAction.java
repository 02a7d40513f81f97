/*
 * Supplies a no-argument callback for the time-ranges settings screen; every value ends by
 * reloading the ranges and returning Unit. Case 0 only refreshes. Any other value first marks the
 * range limits as user-customized, so the refresh runs after that mark is recorded.
 */
package app.block.ui;

import app.applist.BlockRangeLimits;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import com.syvinor.applock.business.appblock.ui.AppBlockTimeRangesSettingActivity;

public final class TimeRangeClickAction implements Function0 {
    public final int switching_field;
    public final AppBlockTimeRangesSettingActivity activity;

    public TimeRangeClickAction(final AppBlockTimeRangesSettingActivity activity, final int switching_field) {
        this.switching_field = switching_field;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                this.activity.refreshTimeRanges();
                return Unit.INSTANCE;
            default:
                BlockRangeLimits.INSTANCE.markUserCustomized();
                this.activity.refreshTimeRanges();
                return Unit.INSTANCE;
        }
    }
}
