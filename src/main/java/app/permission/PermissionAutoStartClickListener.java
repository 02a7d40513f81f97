/*
 * Click handler for the auto-start permission description screen. Every button it is attached to
 * closes that screen.
 */
package app.permission;

import android.view.View;

import com.syvinor.applock.business.permission.ui.PermissionAutoStartDescriptionActivity;

public final class PermissionAutoStartClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionAutoStartDescriptionActivity activity;

    /**
     * The activity reference is held so the click can finish it. Kind only picks a switch branch.
     */
    public PermissionAutoStartClickListener(PermissionAutoStartDescriptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        PermissionAutoStartDescriptionActivity permissionAutoStartDescriptionActivity = this.activity;
        // Kind 0 and every other value reach the same finish() call, so any kind closes the
        // screen. A button that needs other behaviour needs its own case before default.
        switch (kind) {
            case 0: {
                int position = PermissionAutoStartDescriptionActivity.DEFAULT_POSITION;
                permissionAutoStartDescriptionActivity.finish();
                return;
            }
            default: {
                int position = PermissionAutoStartDescriptionActivity.DEFAULT_POSITION;
                permissionAutoStartDescriptionActivity.finish();
                return;
            }
        }
    }
}
