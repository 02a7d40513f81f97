package com.syvinor.applock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.lock.LockScreenUnlockActivity;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.intro.IntroBlankActivity;
import com.syvinor.applock.intro.IntroSplashActivity;
import com.syvinor.applock.intro.IntroStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: App, the launcher activity and the splash's routing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent next(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherForwardsToTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry is the enabled alias of IntroBlankActivity (the default icon on a fresh install).
        assertEquals(IntroBlankActivity.class.getName() + "_default", launch.getComponent().getClassName());
        assertEquals(IntroBlankActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.targetActivity);
        assertEquals(IntroSplashActivity.class.getName(), next(IntroBlankActivity.class).getComponent().getClassName());
    }

    @Test
    public void splashRoutesEachSetupState() {
        assertEquals(IntroStartActivity.class.getName(), next(IntroSplashActivity.class).getComponent().getClassName());

        AppPreference.INSTANCE.setIntroPreferBlockFirst(true);
        Intent main = next(IntroSplashActivity.class);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("extra_start_with_block", false));

        SP.instance.set_hasUserAppList(RuntimeEnvironment.getApplication(), true);
        SP.instance.setLockSettingCompleted(RuntimeEnvironment.getApplication(), true);
        assertEquals(LockScreenUnlockActivity.class.getName(), next(IntroSplashActivity.class).getComponent().getClassName());
    }
}
