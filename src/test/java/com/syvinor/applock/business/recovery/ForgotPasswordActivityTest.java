package com.syvinor.applock.business.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.lock.ConstLockScreen;
import com.syvinor.applock.business.lock.LockScreenSettingActivity;
import com.syvinor.applock.business.lock.LockScreenUnlockActivity;
import com.syvinor.applock.business.locker.LockerServiceTest;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;
import com.syvinor.applock.business.setting.PhoneScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the recovery answer is set after the first lock setup and opens a reset when forgotten. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @org.junit.Before
    public void freshPrefs() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void answerSetAfterSetupLetsTheUserResetTheLock() {
        app.catalog.AppLockManagerTest.install("com.android.packageinstaller", "Package installer");
        SP.instance.setLockscreen_lockType(context, ConstLockScreen.LOCK_TYPE.pin.NUM);
        SP.instance.setLockscreen_lockPassword(context, "2580");
        // The lock tab sends a finished setup without recovery to the recovery screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.getLockTabFragment().handleLockSettingResult(android.app.Activity.RESULT_OK, new Intent().putExtra("result", true));
        Intent recoverySet = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordRecoverSetActivity.class.getName(), recoverySet.getComponent().getClassName());

        PasswordRecoverSetActivity set = Robolectric.buildActivity(PasswordRecoverSetActivity.class, recoverySet).setup().get();
        set.answerEdit.setText("  Rex ");
        PhoneScreen.INSTANCE.layOut(set);
        PhoneScreen.INSTANCE.assertShown(set.answerEdit, "  Rex ");
        PhoneScreen.INSTANCE.assertShown(set.saveButton, "Save");
        PhoneScreen.INSTANCE.assertShown(set.skipButton, "Later");
        set.saveButton.performClick();
        assertTrue(SP.instance.get_hasSetPasswordRecoverySet(context));
        assertEquals("Rex", SP.instance.get_passwordRecoveryAnswer(context));
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // The unlock screen's menu offers "forgot password".
        LockScreenUnlockActivity lock = Robolectric.buildActivity(LockScreenUnlockActivity.class).setup().get();
        lock.findViewById(R.id.ahd_ll_right_btn).performClick();
        assertEquals(View.VISIBLE, lock.appBarMenuLayout.getVisibility());
        ListView menu = lock.findViewById(R.id.lsua_lv_appbar_menu);
        menu.performItemClick(null, 0, 0);
        Intent forgot = shadowOf(lock).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View question = activity.fragment.requireView();
        ((EditText) question.findViewById(R.id.afph_et_answer_input)).setText("Max");
        android.widget.TextView error = question.findViewById(R.id.afph_error_message);
        assertEquals(View.GONE, error.getVisibility());
        question.findViewById(R.id.afph_btnConfirm).performClick();
        LockerServiceTest.layOut(question);
        LockerServiceTest.assertOnScreen(error);
        assertEquals(context.getString(R.string.SBUA0182), error.getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ((EditText) question.findViewById(R.id.afph_et_answer_input)).setText("Rex");
        question.findViewById(R.id.afph_btnConfirm).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenSettingActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("isResetSetting", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankAnswerIsNotSaved() {
        PasswordRecoverSetActivity set = Robolectric.buildActivity(PasswordRecoverSetActivity.class).setup().get();
        set.answerEdit.setText("   ");
        set.saveButton.performClick();
        assertFalse(SP.instance.get_hasSetPasswordRecoverySet(context));
        assertFalse(set.isFinishing());
    }
}
