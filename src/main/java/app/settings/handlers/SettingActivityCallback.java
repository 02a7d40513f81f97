/*
 * Zero-argument callback that refreshes SettingActivity's relock settings and returns Unit.
 */
package app.settings.handlers;

import com.syvinor.applock.business.setting.SettingActivity;

import kotlin.Unit;

public final class SettingActivityCallback implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final SettingActivity activity;

    public SettingActivityCallback(SettingActivity settingActivity, int mode) {
        this.mode = mode;
        this.activity = settingActivity;
    }

    @Override
    public final Object invoke() {
        SettingActivity settingActivity = this.activity;
        // Every mode, including any value outside 0 and 1, runs the same refreshRelockSettings
        // call, so the mode does not change the outcome.
        switch (this.mode) {
            case 0:
                settingActivity.refreshRelockSettings();
                return Unit.INSTANCE;
            case 1:
                settingActivity.refreshRelockSettings();
                return Unit.INSTANCE;
            default:
                settingActivity.refreshRelockSettings();
                return Unit.INSTANCE;
        }
    }
}
