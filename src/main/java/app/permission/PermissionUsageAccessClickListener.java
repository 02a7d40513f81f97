/*
 * Click handler for the usage access description screen. Each click finishes that activity,
 * whichever button is tapped.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionUsageAccessDescriptionActivity;

public final class PermissionUsageAccessClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionUsageAccessDescriptionActivity activity;

    /**
     * The held activity is the one that onClick finishes. Kind picks the switch branch.
     */
    public PermissionUsageAccessClickListener(PermissionUsageAccessDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionUsageAccessDescriptionActivity permissionUsageAccessDescriptionActivity = this.activity;
        // Kind 0 and any other kind reach the same finish() call, so every button closes the
        // screen. Per-button behaviour would need another case ahead of default.
        switch (kind) {
            case 0: {
                int position = PermissionUsageAccessDescriptionActivity.DEFAULT_POSITION;
                permissionUsageAccessDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionUsageAccessDescriptionActivity.DEFAULT_POSITION;
                permissionUsageAccessDescriptionActivity.finish();
                return;
            }
        }
    }
}
