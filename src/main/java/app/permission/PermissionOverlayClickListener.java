/*
 * Click handler for the overlay permission description screen. Any button using it closes the
 * screen when tapped.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionOverlayDescriptionActivity;

public final class PermissionOverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionOverlayDescriptionActivity activity;

    /**
     * The activity is held so that onClick can finish it. Kind chooses between two branches.
     */
    public PermissionOverlayClickListener(PermissionOverlayDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionOverlayDescriptionActivity permissionOverlayDescriptionActivity = this.activity;
        // Both branches end the activity the same way, so any kind closes the screen. A button
        // that needs other behaviour must get its own case placed before default.
        switch (kind) {
            case 0: {
                int position = PermissionOverlayDescriptionActivity.DEFAULT_POSITION;
                permissionOverlayDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionOverlayDescriptionActivity.DEFAULT_POSITION;
                permissionOverlayDescriptionActivity.finish();
                return;
            }
        }
    }
}
