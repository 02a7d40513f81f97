/*
 * Click handler for the Oppo battery description screen. Every click it handles finishes that
 * activity.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionOppoBatteryDescriptionActivity;

public final class PermissionOppoBatteryClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionOppoBatteryDescriptionActivity activity;

    /**
     * Keeps the activity to finish and the kind that picks a branch in onClick.
     */
    public PermissionOppoBatteryClickListener(PermissionOppoBatteryDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionOppoBatteryDescriptionActivity permissionOppoBatteryDescriptionActivity = this.activity;
        // Kind 0 and all other kinds run the same finish() call, so the kind passed makes no
        // difference to the outcome. Different per-button behaviour needs a case added before
        // default.
        switch (kind) {
            case 0: {
                int position = PermissionOppoBatteryDescriptionActivity.DEFAULT_POSITION;
                permissionOppoBatteryDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionOppoBatteryDescriptionActivity.DEFAULT_POSITION;
                permissionOppoBatteryDescriptionActivity.finish();
                return;
            }
        }
    }
}
