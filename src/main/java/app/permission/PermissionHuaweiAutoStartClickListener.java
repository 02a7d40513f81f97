/*
 * Click handler for the Huawei auto-start description screen. A click on any button it is set on
 * finishes the activity.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionHwaweiAutoStartDescriptionActivity;

public final class PermissionHuaweiAutoStartClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionHwaweiAutoStartDescriptionActivity activity;

    /**
     * Stores the screen to close on click and the kind that selects a switch branch.
     */
    public PermissionHuaweiAutoStartClickListener(PermissionHwaweiAutoStartDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionHwaweiAutoStartDescriptionActivity permissionHwaweiAutoStartDescriptionActivity = this.activity;
        // Every value of kind, whether 0 or anything else, ends in the same finish() call. Adding
        // a button with other behaviour means adding a case ahead of default.
        switch (kind) {
            case 0: {
                int position = PermissionHwaweiAutoStartDescriptionActivity.DEFAULT_POSITION;
                permissionHwaweiAutoStartDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionHwaweiAutoStartDescriptionActivity.DEFAULT_POSITION;
                permissionHwaweiAutoStartDescriptionActivity.finish();
                return;
            }
        }
    }
}
