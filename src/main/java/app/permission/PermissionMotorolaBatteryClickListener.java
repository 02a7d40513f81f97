/*
 * Click handler for the Motorola battery description screen. Each click closes the screen
 * regardless of which button fired it.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionMotorolaBatteryDescriptionActivity;

public final class PermissionMotorolaBatteryClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionMotorolaBatteryDescriptionActivity activity;

    /**
     * The held activity is the one finished on click. Kind only chooses which switch branch runs.
     */
    public PermissionMotorolaBatteryClickListener(PermissionMotorolaBatteryDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionMotorolaBatteryDescriptionActivity permissionMotorolaBatteryDescriptionActivity = this.activity;
        // The case 0 branch and the default branch are the same, so every kind closes the screen.
        // A button that should do something else needs its own case before default.
        switch (kind) {
            case 0: {
                int position = PermissionMotorolaBatteryDescriptionActivity.DEFAULT_POSITION;
                permissionMotorolaBatteryDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionMotorolaBatteryDescriptionActivity.DEFAULT_POSITION;
                permissionMotorolaBatteryDescriptionActivity.finish();
                return;
            }
        }
    }
}
