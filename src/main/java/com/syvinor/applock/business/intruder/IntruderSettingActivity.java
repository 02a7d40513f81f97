/*
 * Settings screen for intruder detection: the wrong-entry alarm and its sound, the intruder alert
 * notification, intruder photos, the selfie shot mode, and the number of allowed attempts.
 * onCreate loads each switch from AppPreference or IntruderPhotoManager, then wires rows to
 * listener objects that receive this activity, some with a numeric code. The photo and notify
 * switches are redrawn through refreshPhotoSwitch and refreshNotifySwitch, from onCreate, onResume
 * and permission results, so state changed elsewhere shows up here. The chosen alarm tone comes
 * back through onActivityResult. The attempt picker keeps its choice in selectedChance and the
 * checkIcon views.
 */
package com.syvinor.applock.business.intruder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidbase.text.Spannabler;

import androidx.core.app.NotificationManagerCompat;

import base.WindowStyleHost;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.dispatch2.ClickDispatcher;

import app.intruder.WrongEntryAlarm;
import app.intruder.IntruderPhotoManager;
import app.intruder.IntruderSettingClickListener;
import app.intruder.IntruderShotModeRowListener;
import app.intruder.IntruderShotModeListener;
import app.intruder.IntruderPhotoRowListener;
import app.intruder.ChanceDialogListener;
import app.intruder.IntruderToggleListener;

import app.locale2.AppLocales;

import app.settings.handlers.SettingCheckListener;

import toggles.CheckedChangeDispatcher;

public class IntruderSettingActivity extends WindowStyleHost {
    public ImageView checkIcon1;
    /**
     * Stays 0 until a choice is made; setCheckIconVisibility then sets it to a value from 1 to 5.
     */
    public int selectedChance = 0;

    public ImageView checkIcon2;
    public ImageView checkIcon3;
    public ImageView checkIcon4;
    public ImageView checkIcon5;
    public AutoSetText chancesValue;

    public Switch photoSwitch;
    public Switch notifySwitch;
    public Switch shotModeSwitch;

    /**
     * Intent extra key; only a true value makes the intruder list entry visible.
     */
    public static final String EXTRA_FROM_SETTINGS = "from_settings";

    /**
     * Shows the intruder list entry only when launched from Settings.
     */
    public final void updateIntruderListVisibility() {
        View listEntry = findViewById(R.id.isa_tv_intruderList);
        if (listEntry == null) return;
        // A null intent or a missing extra both count as false, so the entry is hidden.
        boolean push = getIntent() != null && getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        listEntry.setVisibility(push ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context here means every resource and string this activity loads
        // follows the locale chosen in AppLocales.
        super.attachBaseContext(AppLocales.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_setting_activity);
        LinearLayout ahdButton = (LinearLayout) findViewById(R.id.ahd_ll_left_btn);
        shotModeSwitch = (Switch) findViewById(R.id.isa_sw_btnSwitch);
        photoSwitch = (Switch) findViewById(R.id.isa_sw_photoSwitch);
        Switch alarmSwitch = (Switch) findViewById(R.id.isa_sw_alarmSwitch);
        // These views are null-checked, so a layout without the alarm or notify rows still opens;
        // the rows further down are not checked and must exist.
        if (alarmSwitch != null) {
            alarmSwitch.setChecked(AppPreference.INSTANCE.isWrongEntryAlarmEnabled());
            alarmSwitch.setOnCheckedChangeListener(new SettingCheckListener(3));
            // The row's click handler is given the switch itself, so tapping anywhere on the row
            // can act on it.
            findViewById(R.id.isa_rl_alarm)
                    .setOnClickListener(new ClickDispatcher(alarmSwitch, 17));
        }
        notifySwitch = (Switch) findViewById(R.id.isa_sw_notifySwitch);
        if (notifySwitch != null) {
            // refreshNotifySwitch dereferences notifySwitch, which is why it runs only inside this
            // null check.
            refreshNotifySwitch();
            findViewById(R.id.isa_rl_notify)
                    .setOnClickListener(new IntruderSettingClickListener(this, 0));
        }
        AutoSetText alarmSoundValue = (AutoSetText) findViewById(R.id.isa_tv_alarmSoundValue);
        if (alarmSoundValue != null) {
            String title = WrongEntryAlarm.INSTANCE.soundTitle(this);
            // When WrongEntryAlarm gives no title, a fixed string resource is shown instead;
            // onActivityResult repeats the same fallback.
            if (title == null) {
                title = SRMapper.instance.getStringValue(this, R.string.SBUA2407);
            }
            alarmSoundValue.setText(title);
        }
        findViewById(R.id.isa_rl_alarmSound)
                .setOnClickListener(new IntruderSettingClickListener(this, 1));
        this.chancesValue = (AutoSetText) findViewById(R.id.isa_tv_chancesValue);
        SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0053);
        ImageView ivButton = (ImageView) findViewById(R.id.ahd_iv_left_btn);
        ivButton.setVisibility(View.VISIBLE);
        ivButton.setImageDrawable(getResources().getDrawable(R.drawable.appbar_back_gray));
        // The left app-bar button is shown with a back arrow and routed to the shared click
        // listener with code 2.
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new IntruderSettingClickListener(this, 2));
        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger IntruderShotModeListener.
        shotModeSwitch.setChecked(AppPreference.INSTANCE.getIntruderShotMode());
        findViewById(R.id.isa_rl_intruderSelfie).setOnClickListener(new IntruderShotModeRowListener(this));
        shotModeSwitch.setOnCheckedChangeListener(new IntruderShotModeListener());
        // Unlike onResume, this call has no null check, so the layout must contain the photo
        // switch.
        refreshPhotoSwitch();
        findViewById(R.id.isa_rl_intruderPhoto)
                .setOnClickListener(new IntruderPhotoRowListener(this));
        findViewById(R.id.isa_tv_intruderList)
                .setOnClickListener(new IntruderSettingClickListener(this, 3));
        // Runs after the list entry's click handler is set; onNewIntent runs it again when a new
        // intent arrives.
        updateIntruderListVisibility();
        // The stored count is put into the template's "_value_" placeholder; for example, a stored
        // 3 turns "_value_ times" into "3 times".
        Spannabler.instance.set(this.chancesValue,
                SRMapper.instance.getStringValue(this, R.string.SBUA0056).replace("_value_", String.valueOf(AppPreference.INSTANCE.getIntruderChancesAllowedNum())));
        findViewById(R.id.isa_rl_setting2).setOnClickListener(new ChanceDialogListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4102 only re-reads notification state. REQUEST_CAMERA is the photo permission; any other code is
        // ignored.
        if (requestCode == 4102) {
            refreshNotifySwitch();
            return;
        }
        if (requestCode != IntruderPhotoManager.REQUEST_CAMERA) return;
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        IntruderPhotoManager.INSTANCE.onPermissionResult(this, granted);
        refreshPhotoSwitch();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and the visibility
        // check would read the stale extra.
        setIntent(intent);
        updateIntruderListVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The photo manager syncs first so that the refresh below reads its current enabled state.
        IntruderPhotoManager.INSTANCE.syncOnResume(this);
        if (photoSwitch != null) refreshPhotoSwitch();
        if (notifySwitch != null) refreshNotifySwitch();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4101 with RESULT_OK and a data intent is handled; a cancelled picker leaves
        // the stored sound unchanged.
        if (requestCode != 4101 || resultCode != RESULT_OK || data == null) return;
        android.net.Uri picked = data.getParcelableExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        android.net.Uri defaultUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALARM);
        // Only a picked tone that differs from the system default alarm and passes isSystemTone is
        // stored; picking the default, picking silence or any other tone stores an empty string.
        if (picked != null && !picked.equals(defaultUri) && WrongEntryAlarm.INSTANCE.isSystemTone(picked)) {
            AppPreference.INSTANCE.setWrongEntryAlarmSoundUri(picked.toString());
        } else {
            AppPreference.INSTANCE.setWrongEntryAlarmSoundUri("");
        }
        // The label is rebuilt with the same null fallback as in onCreate so it matches the new
        // preference.
        AutoSetText soundValue = (AutoSetText) findViewById(R.id.isa_tv_alarmSoundValue);
        if (soundValue != null) {
            String title = WrongEntryAlarm.INSTANCE.soundTitle(this);
            if (title == null) title = SRMapper.instance.getStringValue(this, R.string.SBUA2407);
            soundValue.setText(title);
        }
    }

    /**
     * The listener is detached before setChecked so the programmatic change does not fire
     * IntruderToggleListener, then a new listener is attached.
     */
    public final void refreshPhotoSwitch() {
        photoSwitch.setOnCheckedChangeListener(null);
        photoSwitch.setChecked(IntruderPhotoManager.INSTANCE.isEnabled());
        photoSwitch.setOnCheckedChangeListener(new IntruderToggleListener(this));
    }

    public final void refreshNotifySwitch() {
        notifySwitch.setOnCheckedChangeListener(null);
        // The switch is on only if both are true; for example, the preference is enabled but
        // notifications are blocked in system settings, so it shows off.
        boolean enabled = AppPreference.INSTANCE.isIntruderAlertNotificationEnabled()
                && NotificationManagerCompat.from(this).areNotificationsEnabled();
        notifySwitch.setChecked(enabled);
        notifySwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 4));
    }


    /**
     * Dereferences all five check icons, so each must be assigned before any picker click arrives.
     */
    public void setCheckIconAllInVisible() {
        this.checkIcon1.setVisibility(View.INVISIBLE);
        this.checkIcon2.setVisibility(View.INVISIBLE);
        this.checkIcon3.setVisibility(View.INVISIBLE);
        this.checkIcon4.setVisibility(View.INVISIBLE);
        this.checkIcon5.setVisibility(View.INVISIBLE);
    }

    /**
     * Values outside 1..5 leave both the icons and selectedChance unchanged.
     */
    public void setCheckIconVisibility(int i) {
        switch (i) {
            case 1:
                setCheckIconAllInVisible();
                this.checkIcon1.setVisibility(View.VISIBLE);
                this.selectedChance = 1;
                return;
            case 2:
                setCheckIconAllInVisible();
                this.checkIcon2.setVisibility(View.VISIBLE);
                this.selectedChance = 2;
                return;
            case 3:
                setCheckIconAllInVisible();
                this.checkIcon3.setVisibility(View.VISIBLE);
                this.selectedChance = 3;
                return;
            case 4:
                setCheckIconAllInVisible();
                this.checkIcon4.setVisibility(View.VISIBLE);
                this.selectedChance = 4;
                return;
            case 5:
                setCheckIconAllInVisible();
                this.checkIcon5.setVisibility(View.VISIBLE);
                this.selectedChance = 5;
                return;
            default:
                return;
        }
    }

    /**
     * Maps the five picker row ids to counts 1 to 5; clicks from any other view are ignored.
     */
    public void mOnClick(View view) {
        if (view.getId() == R.id.aobtwsl_ll_chance1) {
            setCheckIconVisibility(1);
        } else if (view.getId() == R.id.aobtwsl_ll_chance2) {
            setCheckIconVisibility(2);
        } else if (view.getId() == R.id.aobtwsl_ll_chance3) {
            setCheckIconVisibility(3);
        } else if (view.getId() == R.id.aobtwsl_ll_chance4) {
            setCheckIconVisibility(4);
        } else if (view.getId() == R.id.aobtwsl_ll_chance5) {
            setCheckIconVisibility(5);
        }
    }
}
