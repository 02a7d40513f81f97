package com.syvinor.applock.business.lock;

import static com.syvinor.applock.business.lock.LockScreenSettingActivityTest.typePassword;
import static com.syvinor.applock.business.lock.LockScreenSettingActivityTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static com.syvinor.applock.feature.PhoneScreenKt.onPhoneScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.applock.R;

import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;
import com.syvinor.applock.intro.IntroSplashActivity;

import app.biometric.FingerprintLockView;
import app.biometric.PinKeypadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 3: this app asks for its own lock on launch, once the lock is set up. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenUnlockActivityTest {
    @org.junit.Before
    public void freshPrefs() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** A lock as setup leaves it, on a device that has a package installer. */
    static void setLock(Context context, ConstLockScreen.LOCK_TYPE type, String secret) {
        app.catalog.AppLockManagerTest.install("com.android.packageinstaller", "Package installer");
        SP.instance.setLockscreen_lockType(context, type.NUM);
        SP.instance.setLockscreen_lockPassword(context, secret);
        SP.instance.set_hasUserAppList(context, true);
        SP.instance.setLockSettingCompleted(context, true);
    }

    @Test
    public void launchAsksForThePinAndTheRightPinOpensMain() {
        setLock(context, ConstLockScreen.LOCK_TYPE.pin, "2580");
        IntroSplashActivity splash = Robolectric.buildActivity(IntroSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class, next).setup().get();
        assertTrue(lock.securityView instanceof PinKeypadView);

        typePin(lock.securityView, "2580");
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinsCountDownTheAllowedChances() {
        setLock(context, ConstLockScreen.LOCK_TYPE.pin, "2580");
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        int chances = lock.intruderChancesAllowed;
        typePin(lock.securityView, "1111");
        typePin(lock.securityView, "2222");
        assertEquals(chances - 2, lock.intruderChancesAllowed);
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void passwordLockChecksTheStoredPassword() {
        setLock(context, ConstLockScreen.LOCK_TYPE.password, "secret");
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        typePassword(lock.securityView, "Secret");
        assertFalse(lock.isFinishing());
        typePassword(lock.securityView, "secret");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintAddOnIsUsedOnlyWithAWorkingSensor() {
        setLock(context, ConstLockScreen.LOCK_TYPE.pin, "2580");
        SP.instance.setLockUseFingerPrint(context, true);
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        assertTrue(lock.securityView instanceof FingerprintLockView);
        assertEquals(View.GONE, lock.findViewById(R.id.ll_title_area).getVisibility());

        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        assertFalse(lock.biometricAvailable);
        assertTrue(lock.securityView instanceof PinKeypadView);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneThePromptSitsAboveTheKeysAndTheMoreButtonOpensForgotPassword() {
        setLock(context, ConstLockScreen.LOCK_TYPE.pin, "2580");
        SP.instance.set_passwordRecoveryAnswer(context, "Rex");
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        TextView prompt = lock.findViewById(R.id.tv_title);
        assertTrue(onPhoneScreen(lock, prompt));
        assertEquals("Enter your PIN", prompt.getText().toString());
        assertSame(lock.findViewById(R.id.ll_title_area), prompt.getParent());
        int[] promptAt = new int[2], keysAt = new int[2];
        prompt.getLocationOnScreen(promptAt);
        lock.securityView.getLocationOnScreen(keysAt);
        assertTrue(promptAt[1] + prompt.getHeight() <= keysAt[1]);
        assertTrue(onPhoneScreen(lock, lock.findViewById(R.id.ahd_tv_title)));

        View more = lock.findViewById(R.id.ahd_ll_right_btn);
        assertTrue(onPhoneScreen(lock, lock.findViewById(R.id.ahd_iv_right_btn)));
        assertSame(more, lock.findViewById(R.id.ahd_iv_right_btn).getParent());
        more.performClick();
        ListView menu = lock.findViewById(R.id.lsua_lv_appbar_menu);
        assertTrue(onPhoneScreen(lock, menu));
        View five = lock.securityView.findViewById(R.id.tv_pw_5);
        assertTrue(onPhoneScreen(lock, five));
        tap(lock, five);
        assertEquals("5", ((PinKeypadView) lock.securityView).enteredPin);
        TextView row = (TextView) menu.getChildAt(0);
        assertEquals("Forgot password", row.getText().toString());
        tap(lock, row);
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap on the middle of [view], through the window as a user's touch goes. */
    private static void tap(LockScreenUnlockActivity lock, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            lock.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void noLockTypeForwardsAtOnce() {
        SP.instance.setLockscreen_lockType(context, ConstLockScreen.LOCK_TYPE.none.NUM);
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
