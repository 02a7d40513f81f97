package app.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.lock.ConstLockScreen;
import com.syvinor.applock.business.lock.HelperWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.UUID;

/** Job 7: the periodic self-check posts a recovery notice when lock permissions stay lost, and clears it when back. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionHealthTest {
    @org.junit.Before
    public void freshPrefs() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    public static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
    }

    @Test
    public void selfCheckNoticesLostPermissionsAfterTenMinutes() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        HelperWorker worker = new HelperWorker(app, params());

        // First unhealthy check only records the time.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertTrue(AppPreference.INSTANCE.getPermFirstUnhealthyMs() > 0);
        assertEquals(null, notifications.getNotification(9102));

        AppPreference.INSTANCE.setPermFirstUnhealthyMs(System.currentTimeMillis() - 11 * 60_000L);
        worker.doWork();
        assertTrue(notifications.getNotification(9102) != null);
        assertTrue(AppPreference.INSTANCE.getProtectionReguidePending());

        // Permissions granted again: the notice goes away and tracking resets.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        worker.doWork();
        assertEquals(null, notifications.getNotification(9102));
        assertEquals(0L, AppPreference.INSTANCE.getPermFirstUnhealthyMs());
    }

    @Test
    public void diagnosticsReportNamesWhatTheLockStillLacks() {
        String before = DiagnosticReport.INSTANCE.report(app);
        assertTrue(before.contains("App lock  : NOT ready"));
        assertTrue(before.contains("-> first blocker: Lock setup complete"));
        assertTrue(before.contains("  X  Display over other apps"));
        SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.pin.NUM);
        SP.instance.setLockscreen_lockPassword(app, "2580");
        SP.instance.setLockSettingCompleted(app, true);
        SP.instance.set_hasSetPasswordRecoverySet(app, true);
        SP.instance.set_hasUserAppList(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        String after = DiagnosticReport.INSTANCE.report(app);
        assertTrue(after.contains("  O  Lock setup complete"));
        assertTrue(after.contains("  O  Password recovery set"));
        assertTrue(after.contains("  O  Display over other apps"));
    }
}
