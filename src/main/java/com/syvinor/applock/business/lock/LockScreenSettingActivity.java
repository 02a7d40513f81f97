/*
 * Screen where the user creates or resets the lock credential. onCreate reads the launch extras,
 * picks the lock type with LockTypeOption.current, wires the type dropdown, reset area and back
 * button, then calls showLockScreenView. That method swaps in a PIN, password or pattern view,
 * each connected to the single LockSetupListener, and draws step 1 through updateStepIndicator and
 * updateTitles. finishLockSetting records completion in SP unless this is a reset, and returns the
 * outcome to the caller.
 */
package com.syvinor.applock.business.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.activity.OverlayLockActivity;

import app.biometric.SecurityView;
import app.biometric.PasswordLockView;
import app.biometric.PinKeypadView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.security.PatternSecurityView;

import protection.LockSetupListener;
import protection.LockSetupClickListener;
import protection.LockSetupBackClickListener;

public class LockScreenSettingActivity extends OverlayLockActivity {

    public SecurityView lockScreenView;
    public RelativeLayout securityArea;
    /**
     * From the "isResetSetting" extra; when true, finishLockSetting writes no completion flags.
     */
    public boolean isResetSetting = false;
    public String appPackageName;
    /**
     * Reset to 2 each time showLockScreenView builds a new view.
     */
    public int securityStep = 2;
    public LockTypeOption lockType;

    /**
     * Intent extra; when true, a successful setup does not set the user-app-list flag.
     */
    public static final String EXTRA_CREDENTIALS_ONLY_FOR_BLOCK = "credentialsOnlyForBlock";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_setting_activity);

        isResetSetting = getIntent().getBooleanExtra("isResetSetting", false);
        appPackageName = getIntent().getStringExtra("appPackageName");
        getIntent().getStringExtra("isFrom");

        // Must be set before showLockScreenView, which branches on it.
        lockType = LockTypeOption.current(this);

        RelativeLayout ahdRl = findViewById(R.id.ahd_rl);
        ahdRl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        findViewById(R.id.ahd_ll_right_btn).setVisibility(View.GONE);
        View lockTypeDropdown = findViewById(R.id.ll_lock_type_dropdown);
        lockTypeDropdown.setOnClickListener(new LockSetupClickListener(this, 0));
        findViewById(R.id.fl_reset_area).setOnClickListener(new LockSetupClickListener(this, 1));
        findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.appbar_back_gray));
        View leftBtn = findViewById(R.id.ahd_ll_left_btn);
        leftBtn.setOnClickListener(new LockSetupBackClickListener(this));
        securityArea = (RelativeLayout) findViewById(R.id.rl_security_area);
        showLockScreenView();
    }

    @Override
    public final void onDestroy()
    {
        // The view is destroyed and the field cleared before super.onDestroy.
        if (this.lockScreenView != null) {
            this.lockScreenView.destroy();
            this.lockScreenView = null;
        }
        super.onDestroy();
    }

    @Override
    public void receiveClose() {
        finish();
    }

    public void finishLockSetting(boolean isSuccess) {
        // Flags are written only for a successful setup that is not a reset.
        if (isSuccess && !isResetSetting) {
            SP.instance.setLockSettingCompleted(this, true);
            if (!getIntent().getBooleanExtra(EXTRA_CREDENTIALS_ONLY_FOR_BLOCK, false)) {
                SP.instance.set_hasUserAppList(this, true);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("result", isSuccess);
        // RESULT_OK is sent even on failure, so callers must read the "result" extra to know the
        // outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void updateTitles(int step) {
        int titleResId;
        int subtitleResId;
        // Step 2 has its own title; any other step chooses between two titles by the stored
        // fingerprint setting.
        boolean isSpecialSecondStep = step == 2;
        boolean useFingerPrint = SP.instance.getLockUseFingerPrint(this);

        switch (lockType) {
            case Pin4:
            case Pin6:
                titleResId = isSpecialSecondStep ? R.string.SBUA0030
                        : useFingerPrint ? R.string.SBUA0028 : R.string.SBUA0033;
                // Pin6 and Pin4 share titles but use different subtitles.
                int secondResId = (lockType == LockTypeOption.Pin6) ? R.string.SBUA2202 : R.string.SBUA0029;
                subtitleResId = secondResId;
                break;

            case Password:
                titleResId = isSpecialSecondStep ? R.string.SBUA2437
                        : useFingerPrint ? R.string.SBUA2436 : R.string.SBUA2435;
                // Zero means no subtitle; the text is cleared below instead.
                subtitleResId = 0;
                break;

            // Covers every type not matched above, including the pattern types.
            default:
                titleResId = isSpecialSecondStep ? R.string.SBUA0021
                        : useFingerPrint ? R.string.SBUA0020 : R.string.SBUA0018;
                subtitleResId = R.string.SBUA0019;
                break;
        }

        SRMapper.instance.set(this.findViewById(R.id.tv_title), titleResId);
        if (subtitleResId != 0) {
            SRMapper.instance.set(this.findViewById(R.id.tv_subtitle), subtitleResId);
        } else {
            ((AutoSetText)this.findViewById(R.id.tv_subtitle)).setText("");
        }

        ((AutoSetText)this.findViewById(R.id.tv_subtitle)).setTextColor(Color.parseColor("#8f8f8f"));
    }

    public final void updateStepIndicator(int currentStep) {
        // Only step 2 is highlighted; any other value, such as the 1 passed by showLockScreenView,
        // draws the inactive colors.
        boolean isSpecialStep = currentStep == 2;
        AutoSetText stepText = (AutoSetText) findViewById(R.id.tv_step_2);
        stepText.setBackgroundResource(isSpecialStep ? R.drawable.bg_lock_type_step_active : R.drawable.bg_lock_type_step_inactive);
        stepText.setTextColor(isSpecialStep ? Color.WHITE : Color.parseColor("#c1bfbf"));
        findViewById(R.id.v_step_line).setBackgroundColor(
                isSpecialStep ? ContextCompat.getColor(this, R.color.colorTextPrimary) : Color.parseColor("#c1bfbf"));
    }

    public void showLockScreenView() {
        // The previous view is removed and destroyed first, so switching lock types never stacks
        // two views in securityArea.
        if (lockScreenView != null) {
            securityArea.removeAllViews();
            lockScreenView.destroy();
            lockScreenView = null;
        }

        // The reset area is hidden at the start of every new setup.
        findViewById(R.id.fl_reset_area).setVisibility(View.INVISIBLE);
        SRMapper.instance.set(this.findViewById(R.id.tv_lock_type), lockType.getLabelRes());

        switch (lockType) {
            case Pin4:
            case Pin6:
                PinKeypadView pinView = new PinKeypadView(this, lockType.getPinLength());
                lockScreenView = pinView;
                break;

            case Password:
                PasswordLockView passwordView = new PasswordLockView(this);
                lockScreenView = passwordView;
                break;

            default: {
                // A non-pattern type that reaches the default branch gets a 3-wide grid.
                int patternSize = lockType.isPattern() ? lockType.getPatternSize() : 3;
                PatternSecurityView patternView = new PatternSecurityView(this, patternSize);
                lockScreenView = patternView;
                break;
            }
        }

        getWindow().setSoftInputMode(lockType == LockTypeOption.Password ? 32 : 0);
        updateStepIndicator(1);
        updateTitles(1);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lockScreenView.setLayoutParams(layoutParams);
        securityStep = 2;

        securityArea.addView(lockScreenView);

        // Every view built here reports to the same listener instance.
        lockScreenView.setOnSecurityListener(securityListener);
    }

    /**
     * Initialized when the activity is constructed, before onCreate, and reused for each view that
     * showLockScreenView creates.
     */
    public final LockSetupListener securityListener = new LockSetupListener(this);
}
