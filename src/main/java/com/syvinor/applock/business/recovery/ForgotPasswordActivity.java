/*
 * Runs the password-recovery screen. onCreate reads the target package and origin from the intent,
 * sets up the title bar and chooses between a fingerprint recovery fragment and a
 * security-question fragment. useFingerPrint holds that choice, and onResume uses it to restart
 * strong-only biometric authentication after stopping any earlier session; onStop stops it again.
 * As a QuestionCallback, the activity switches to the question fragment on onChangeQuestion. On
 * onConfirm it stops the wrong-entry alarm, opens the lock-screen settings in reset mode with the
 * same package and origin, and finishes.
 */
package com.syvinor.applock.business.recovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.base.StatusBarFragment;
import app.biometric.BiometricHelper;
import app.dispatch2.ClickDispatcher;
import app.intruder.WrongEntryAlarm;
import app.locale2.AppLocales;
import app.recovery.FindPasswordFragment;
import app.recovery.QuestionCallback;
import app.recovery.SecurityQuestionFragment;

import base.WindowStyleHost;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.lock.LockScreenSettingActivity;
import com.syvinor.applock.business.security.FingerPrintHelper;

import androidx.core.content.ContextCompat;

public class ForgotPasswordActivity extends WindowStyleHost implements QuestionCallback {
    public static final int REQUEST_CODE = 0;
    public String from;
    public StatusBarFragment fragment = null;
    public String packageName;
    public boolean useFingerPrint = false;

    /**
     * Puts a new fragment into the single container R.id.fpa_fl and keeps it in fragment: true
     * selects FindPasswordFragment and false selects SecurityQuestionFragment.
     */
    public final void replaceFragment(boolean useFingerPrint) {
        this.fragment = null;
        if (useFingerPrint) {
            this.fragment = new FindPasswordFragment();
        } else {
            this.fragment = new SecurityQuestionFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fpa_fl, this.fragment);
        // commit() schedules the transaction on the main thread, so the fragment is not attached
        // until after this method returns.
        fragmentTransaction.commit();
    }

    @Override
    public void onChangeQuestion() {
        // useFingerPrint is not cleared here, so onResume still restarts strong-only fingerprint
        // authentication while the question fragment is shown.
        replaceFragment(false);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context is wrapped through AppLocales before the activity attaches it, so resources
        // the activity loads come from the wrapped context.
        super.attachBaseContext(AppLocales.wrap(newBase));
    }

    @Override
    public void onConfirm() {
        WrongEntryAlarm.INSTANCE.stop();
        // The package and origin extras go on unchanged from this activity's own launch intent;
        // either may be null if the launcher omitted it.
        startActivity(new Intent(this, LockScreenSettingActivity.class).putExtra("isResetSetting", true).putExtra("isFrom", this.from).putExtra("appPackageName", this.packageName).addFlags(1073741824));
        // Finishing removes the recovery screen, so going back from the settings screen does not
        // return here.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        this.packageName = getIntent().getStringExtra("appPackageName");
        this.from = getIntent().getStringExtra("isFrom");
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ahd_rl);
        rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0174);
        ImageView backIcon = (ImageView) findViewById(R.id.ahd_iv_left_btn);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.appbar_back_gray));
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new ClickDispatcher(this, 6));
        // Fingerprint is used only when the intent flag is true and strong biometrics are
        // available. When the flag is missing, the stored lock preference is used instead. For
        // example, an extra of true on a device without a strong sensor gives false, and the
        // question fragment is shown.
        this.useFingerPrint = getIntent().getBooleanExtra("useFingerPrint", SP.instance.getLockUseFingerPrint(this)) && BiometricHelper.INSTANCE.canAuthenticateStrong(this);
        replaceFragment(this.useFingerPrint);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // setPackage limits delivery to this app's own receivers; the extra is keyed by this
            // class's canonical name.
            sendBroadcast(new Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK").setPackage(getPackageName()).putExtra(ForgotPasswordActivity.class.getCanonicalName(), true));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Stopping first also cancels any session left from another screen when this screen does
        // not use fingerprint.
        FingerPrintHelper.instance.stopAuth();
        if (this.useFingerPrint) {
            FingerPrintHelper.instance.startAuthStrongOnly(this);
        }
    }

    @Override
    public void onStop() {
        // The prompt is cancelled before super.onStop, so no authentication stays open after the
        // screen stops.
        FingerPrintHelper.instance.stopAuth();
        super.onStop();
    }
}
