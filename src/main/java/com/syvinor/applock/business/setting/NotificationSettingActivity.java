/*
 * Notification settings screen with two switches, one for the foreground notification and one for
 * junk notifications, each started from the stored AppPreference value. The header back button and
 * the two row containers each get a NotificationSettingClickListener, told apart by the ints 0, 1
 * and 2. The foreground switch uses a shared CheckedChangeHandler field, and the junk switch gets
 * its own SettingCheckListener.
 */
package com.syvinor.applock.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.stringresource.SRMapper;

import app.activity.BaseOverlayActivity;

import listeners.CheckedChangeHandler;

import app.settings.handlers.NotificationSettingClickListener;
import app.settings.handlers.SettingCheckListener;

public class NotificationSettingActivity extends BaseOverlayActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * One handler instance, created with this activity and type 1, serves the
     * foreground-notification switch.
     */
    public final CheckedChangeHandler notiCheckListener = new CheckedChangeHandler(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.notification_setting_activity);
        // The title text goes through SRMapper rather than the layout, so it follows the app's
        // string mapping.
        SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0137);
        ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white);
        findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new NotificationSettingClickListener(this, 0));
        ((SwitchCompat) findViewById(R.id.nsa_sc_noti)).setChecked(AppPreference.INSTANCE.isShowForegroundNotification());
        ((SwitchCompat) findViewById(R.id.nsa_sc_junk)).setOnCheckedChangeListener(new SettingCheckListener(0));
        ((SwitchCompat) findViewById(R.id.nsa_sc_junk)).setChecked(AppPreference.INSTANCE.isJunkNotification());
        ((SwitchCompat) findViewById(R.id.nsa_sc_noti)).setOnCheckedChangeListener(this.notiCheckListener);
        // The noti switch got its stored value before its listener was attached, so loading it
        // fires nothing. The junk switch's listener was attached first and can fire if setChecked
        // changes its state. The row taps here are handled apart from the switches.
        findViewById(R.id.nsa_rl_noti).setOnClickListener(new NotificationSettingClickListener(this, 1));
        findViewById(R.id.nsa_rl_junk).setOnClickListener(new NotificationSettingClickListener(this, 2));
    }
}
