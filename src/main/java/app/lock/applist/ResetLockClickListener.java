/*
 * Leaves setup mode in the lock screen dialog and restores its normal header before rebuilding the
 * security view; outside setup mode, a click does nothing.
 */
package app.lock.applist;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.syvinor.applock.R;

import app.preferences.AppPreferences2;

public final class ResetLockClickListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onClick(View view) {
        LockScreenDialog dialog = this.popup;

        if (dialog.isSetupMode) {
            dialog.titleText.setTextColor(dialog.getContext().getResources().getColor(R.color.white));
            dialog.moreButton.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.appbar_more_ic_white));
            ((ImageView) dialog.findViewById(R.id.ahd_iv_left_btn)).setImageDrawable(dialog.context.getApplicationContext().getResources().getDrawable(R.drawable.applock_icon));
            dialog.findViewById(R.id.ahd_ll_left_btn).setBackground(null);
            // The lock type is reread from stored preferences, so the rebuilt view uses the stored
            // type rather than the one held during setup, and the setup flag is cleared before the
            // rebuild.
            dialog.lockType = AppPreferences2.instance.getLockscreen_lockType(dialog.getContext());
            dialog.isSetupMode = false;
            dialog.titleBar.setBackgroundColor(Color.TRANSPARENT);
            dialog.findViewById(R.id.lsd_fl_backgroundImg).setVisibility(View.VISIBLE);
            dialog.moreButton.setVisibility(View.VISIBLE);
            // The system UI package shows the recent-apps name instead of an app name; for
            // example, packageName "com.android.systemui" gives AppListManager.RECENT_APP_NAME.
            dialog.titleText.setText(dialog.packageName.equals("com.android.systemui") ? AppListManager.RECENT_APP_NAME : dialog.appName);
            dialog.titleText.setGravity(Gravity.CENTER);
            dialog.titleText.setTextColor(dialog.getContext().getResources().getColor(R.color.white));
            dialog.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Runs last, after every header field and flag has been reset.
            dialog.setupSecurityView();
        }
    }

    public ResetLockClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
