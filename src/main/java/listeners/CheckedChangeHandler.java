package listeners;

import android.widget.CompoundButton;

import app.setting.click.ForegroundNotificationListener;

import com.syvinor.applock.business.setting.NotificationSettingActivity;

/**
 * A switch's change listener, its behaviour picked by kind. Kind 1, the only one the app creates, is
 * the status-notification switch of NotificationSettingActivity: ForegroundNotificationListener
 * holds its steps (on is saved at once, off asks first).
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (kind == 1) {
            new ForegroundNotificationListener((NotificationSettingActivity) target).onCheckedChanged(button, isChecked);
        }
    }
}
