package com.syvinor.applock.business.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.security.PatternLockView;
import com.syvinor.applock.business.security.PatternSecurityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.syvinor.applock.business.locker.LockerServiceTest.assertOnScreen;
import static com.syvinor.applock.business.locker.LockerServiceTest.layOut;

/** Job 2: the lock type and secret are chosen on the setup screen the lock tab opens. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * SP and AppPreferences2 keep the SharedPreferences of the first context they saw, and a test
     * JVM outlives each test's application: drop them so both read this test's preferences.
     */
    public static void freshPrefs() {
        try {
            for (String f : new String[]{"sharedPreferences", "sharedPreferencesEditor"}) {
                java.lang.reflect.Field field = SP.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(SP.instance, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.preferences.AppPreferences2.instance.prefs = null;
        app.preferences.AppPreferences2.instance.editor = null;
    }

    @Before
    public void setUp() {
        freshPrefs();
    }

    public static void typePin(View keypad, String pin) {
        int[] keys = {R.id.tv_pw_0, R.id.tv_pw_1, R.id.tv_pw_2, R.id.tv_pw_3, R.id.tv_pw_4,
                R.id.tv_pw_5, R.id.tv_pw_6, R.id.tv_pw_7, R.id.tv_pw_8, R.id.tv_pw_9};
        for (char c : pin.toCharArray()) keypad.findViewById(keys[c - '0']).performClick();
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static void typePassword(View view, String password) {
        ((EditText) view.findViewById(R.id.sp_et_password)).setText(password);
        view.findViewById(R.id.sp_btn_ok).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void lockButtonOpensSetupAndAConfirmedPinIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.getLockTabFragment().requireView().findViewById(R.id.fm_ast_lock).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenSettingActivity.class.getName(), next.getComponent().getClassName());

        LockScreenSettingActivity setup = Robolectric.buildActivity(LockScreenSettingActivity.class, next).setup().get();
        layOut(setup.getWindow().getDecorView());
        TextView title = setup.findViewById(R.id.tv_title);
        assertEquals("Enter your PIN", title.getText().toString());
        assertEquals("4-digit PIN", ((TextView) setup.findViewById(R.id.tv_lock_type)).getText().toString());
        for (int id : new int[]{R.id.tv_title, R.id.tv_subtitle, R.id.ahd_iv_left_btn, R.id.ll_lock_type_dropdown,
                R.id.tv_pw_1, R.id.tv_pw_0, R.id.ll_pw_back}) assertOnScreen(setup.findViewById(id));
        typePin(setup.lockScreenView, "1234");
        layOut(setup.getWindow().getDecorView());
        assertEquals("Enter the PIN again to confirm", title.getText().toString());
        assertOnScreen(title);
        assertOnScreen(setup.findViewById(R.id.fl_reset_area));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.fl_reset_area).getVisibility());
        typePin(setup.lockScreenView, "1234");

        assertEquals(ConstLockScreen.LOCK_TYPE.pin.NUM, SP.instance.getLockscreen_lockType(context));
        assertEquals("1234", SP.instance.getLockscreen_lockPassword(context));
        assertEquals(4, SP.instance.getLockscreen_lockPinLength(context));
        assertTrue(SP.instance.getLockSettingCompleted(context));
        assertTrue(setup.isFinishing());
        assertTrue(shadowOf(setup).getResultIntent().getBooleanExtra("result", false));
    }

    /** Draws through the given nodes (1..9, row by row) of a 300 px grid. */
    public static void drawPattern(PatternLockView grid, int... nodes) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = ((nodes[i] - 1) % 3) * 100 + 50, y = ((nodes[i] - 1) / 3) * 100 + 50;
            grid.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void patternFromThePickerIsStoredWithItsGridSize() {
        LockScreenSettingActivity setup = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        setup.findViewById(R.id.ll_lock_type_dropdown).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(LockTypeOption.Pattern.ordinal());
        PatternLockView grid = ((PatternSecurityView) setup.lockScreenView).patternView;
        drawPattern(grid, 1, 2, 3, 6);
        drawPattern(grid, 1, 2, 3, 6);
        assertEquals(ConstLockScreen.LOCK_TYPE.pattern.NUM, SP.instance.getLockscreen_lockType(context));
        assertEquals("1236", SP.instance.getLockscreen_lockPassword(context));
        assertEquals(3, SP.instance.getLockscreen_patternSize(context));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void confirmThatDiffersIsRejectedAndNothingIsStored() {
        LockScreenSettingActivity setup = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        typePin(setup.lockScreenView, "1234");
        typePin(setup.lockScreenView, "4321");
        assertFalse(setup.isFinishing());
        assertEquals("", SP.instance.getLockscreen_lockPassword(context));
        assertFalse(SP.instance.getLockSettingCompleted(context));
    }

    @Test
    public void passwordChosenFromThePickerNeedsFourCharactersAndAMatchingConfirm() {
        LockScreenSettingActivity setup = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        setup.findViewById(R.id.ll_lock_type_dropdown).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(LockTypeOption.Password.ordinal());
        assertEquals(LockTypeOption.Password, setup.lockType);

        typePassword(setup.lockScreenView, "abc");
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.fl_reset_area).getVisibility());
        typePassword(setup.lockScreenView, "secret");
        typePassword(setup.lockScreenView, "secret");

        assertEquals(ConstLockScreen.LOCK_TYPE.password.NUM, SP.instance.getLockscreen_lockType(context));
        assertEquals("secret", SP.instance.getLockscreen_lockPassword(context));
        assertEquals(LockTypeOption.Password, LockTypeOption.current(context));
        assertTrue(setup.isFinishing());
    }
}
