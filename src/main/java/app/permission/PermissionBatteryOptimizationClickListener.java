/*
 * Click handler for the battery optimization description screen. Whichever button it serves, a
 * click closes the screen.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionBatteryOptimizationDescriptionActivity;

public final class PermissionBatteryOptimizationClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionBatteryOptimizationDescriptionActivity activity;

    /**
     * Each button builds its own instance with its own kind. The activity it holds is the screen
     * that will be finished.
     */
    public PermissionBatteryOptimizationClickListener(PermissionBatteryOptimizationDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionBatteryOptimizationDescriptionActivity permissionBatteryOptimizationDescriptionActivity = this.activity;
        // Both branches call finish() on the held activity, so kind 0, kind 1 or any other value
        // gives the same result. Distinct behaviour per button would need a new case above
        // default.
        switch (kind) {
            case 0: {
                int position = PermissionBatteryOptimizationDescriptionActivity.DEFAULT_POSITION;
                permissionBatteryOptimizationDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionBatteryOptimizationDescriptionActivity.DEFAULT_POSITION;
                permissionBatteryOptimizationDescriptionActivity.finish();
                return;
            }
        }
    }
}
