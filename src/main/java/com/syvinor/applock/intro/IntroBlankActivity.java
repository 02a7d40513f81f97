/*
 * Invisible entry screen: records the device country, logs a tap from the protection gap notice,
 * closes on a launcher relaunch of an existing task, resets unfinished lock setup, then starts
 * IntroSplashActivity in a new task with the incoming extras.
 */
package com.syvinor.applock.intro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.lock.ConstLockScreen;

import androidx.core.os.ConfigurationCompat;
import app.locale2.AppLocales;
import app.protection.ProtectionGapMonitor;

public class IntroBlankActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLocales.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources.getSystem() gives the device configuration, not this activity's wrapped one,
        // so the stored code is the country of the system's first locale.
        AppPreference.INSTANCE.setUserCountryCode(
                ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry());

        // Opened from the protection gap notification: consume the flag and log the tap
        Intent intent = getIntent();
        if (intent != null
                && intent.getBooleanExtra("from_protection_gap_notice", false)) {
            // Removed because the remaining extras are forwarded to the splash below; otherwise
            // the splash would receive this flag too.
            intent.removeExtra("from_protection_gap_notice");
            ProtectionGapMonitor.INSTANCE.logGapUi("tapped", "noti");
        }

        // Launcher relaunch while the task already exists: just close
        if (!isTaskRoot()) {
            final Intent intent2 = getIntent();
            if (intent2.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent2.getAction())) {
                finish();
                return;
            }
        }

        if (SP.instance.get_hasSetPasswordRecoverySet(this) == false) {
            int _lockType = SP.instance.getLockscreen_lockType(this);
            if (_lockType == ConstLockScreen.LOCK_TYPE.none.NUM
                    && SP.instance.getLockSettingCompleted(this) == false) {
                // _lockType == none 이고 잠금 설정이 완료되지 않았을 때는 잠금 설정 값들을 초기 상태로 갱신한다.
                SP.instance.setLockscreen_lockType(this, ConstLockScreen.LOCK_TYPE.none.NUM);
                // Lock type and completion flag are rewritten with the values just checked; the
                // real change on this path is clearing the user app list flag.
                SP.instance.set_hasUserAppList(this, false);
                SP.instance.setLockSettingCompleted(this, false);
            }
        }

        Intent introIntent = new Intent(IntroBlankActivity.this, IntroSplashActivity.class);
        introIntent.putExtra("isPlayStoreUpdateRequired", false);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Extras are added after the default, so an incoming isPlayStoreUpdateRequired=true
        // replaces the false set above.
        if (intent != null && intent.getExtras() != null) {
            // 받은 extras 를 스플래시 화면으로 그대로 전달
            introIntent.putExtras(intent.getExtras());
        }
        startActivity(introIntent);
        finish();
    }
}
