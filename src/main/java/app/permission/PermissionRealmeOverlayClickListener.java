/*
 * Click handler for the Realme overlay description screen. A tap on any button it is set on
 * finishes that activity.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionRealmeOverlayDescriptionActivity;

public final class PermissionRealmeOverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionRealmeOverlayDescriptionActivity activity;

    /**
     * Records which screen to close and the kind used to choose a branch when clicked.
     */
    public PermissionRealmeOverlayClickListener(PermissionRealmeOverlayDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionRealmeOverlayDescriptionActivity permissionRealmeOverlayDescriptionActivity = this.activity;
        // The branch for kind 0 and the default branch are the same, so every kind finishes the
        // activity. Giving one button different behaviour requires a separate case before default.
        switch (kind) {
            case 0: {
                int position = PermissionRealmeOverlayDescriptionActivity.DEFAULT_POSITION;
                permissionRealmeOverlayDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionRealmeOverlayDescriptionActivity.DEFAULT_POSITION;
                permissionRealmeOverlayDescriptionActivity.finish();
                return;
            }
        }
    }
}
