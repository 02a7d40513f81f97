/*
 * Closes NotificationSettingActivity when the bound view is clicked, by calling finish on the
 * activity given at construction.
 */
package app.setting.click;

import android.view.View;

import com.syvinor.applock.business.setting.NotificationSettingActivity;

public final class NotiBackClickListener implements View.OnClickListener {

    public final NotificationSettingActivity activity;

    public NotiBackClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
