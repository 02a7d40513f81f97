package com.syvinor.applock.business.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvinor.applock.business.lock.LockScreenSettingActivityTest.drawPattern;
import static com.syvinor.applock.business.lock.LockScreenSettingActivityTest.typePin;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.lock.ConstLockScreen;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;
import com.syvinor.applock.business.security.PatternLockView;

import app.lock.applist.LockScreenDialog;
import app.pin.view.PatternSecurityView;

import app.catalog.AppLockManagerTest;
import app.jalnobex.NoLockHours;
import app.jalnobex.RelockTimer;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Job 4: the lock service finds the app in front and covers a locked app until the secret is given. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class LockerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockIsSetUp() {
        com.syvinor.applock.appcommon.remote.WorkHostKt.startWorkManager(app);
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
        SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.password.NUM);
        SP.instance.setLockscreen_lockPassword(app, "secret");
        SP.instance.setLockSettingCompleted(app, true);
        SP.instance.set_hasSetPasswordRecoverySet(app, true);
        SP.instance.set_hasUserAppList(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("com.whatsapp").setAppName("WhatsApp").setPopupOn(true));
            realm.commitTransaction();
        }
        ForegroundLockMonitor.INSTANCE.clearAppPackageNameCurrent();
        // An unlock in an earlier test leaves its app as the one just let through.
        ForegroundLockMonitor.INSTANCE.setSettingsPackage("com.android.settings");
    }

    /** Reports the app as resumed now and runs one poll and check of the monitor. */
    private Intent bringToFront(String pkg) {
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        ForegroundLockMonitor.INSTANCE.pollForeground();
        ForegroundLockMonitor.INSTANCE.evaluateForeground();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private org.robolectric.android.controller.ActivityController<LockScreenActivity> screen;

    @org.junit.After
    public void closeScreen() {
        if (screen != null) screen.destroy();
    }

    /** Lays a window out at the phone size its test runs at (411 x 891 dp). */
    public static void layOut(View window) {
        View root = window.getRootView();
        float density = root.getResources().getDisplayMetrics().density;
        int w = Math.round(411 * density), h = Math.round(891 * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /** The view shows, has a height and lies wholly inside the laid-out window. */
    public static void assertOnScreen(View view) {
        Rect r = new Rect();
        assertTrue(view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(r));
        assertTrue(r.top >= 0 && r.bottom <= view.getRootView().getHeight() && r.height() == view.getHeight());
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPassword() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, started).create().startCommand(0, 1);
        try {
            Intent cover = bringToFront("com.whatsapp");
            assertEquals(LockScreenActivity.class.getName(), cover.getComponent().getClassName());
            assertEquals("com.whatsapp", LockScreenActivity.Companion.getAppPackageName());

            screen = Robolectric.buildActivity(LockScreenActivity.class, cover).setup();
            LockScreenActivity lock = screen.get();
            layOut(lock.getWindow().getDecorView());
            int chances = lock.getIntruderChancesAllowedNum();
            EditText field = lock.findViewById(R.id.lsp_et_password);
            TextView ok = lock.findViewById(R.id.lsp_btn_ok);
            assertOnScreen(field);
            assertOnScreen(ok);
            assertOnScreen(lock.findViewById(R.id.lsp_iv_eye));
            assertEquals("OK", ok.getText().toString());
            // Lock mode shows its own header row only: the app's name and one menu button.
            assertEquals("WhatsApp", ((TextView) lock.findViewById(R.id.llah_tv_title)).getText().toString());
            assertOnScreen(lock.findViewById(R.id.llah_ll_right_btn));
            assertFalse(lock.findViewById(R.id.luah_ll_left_btn).isShown());
            assertFalse(lock.findViewById(R.id.luah_ll_right_btn).isShown());
            field.setText("wrong");
            ok.performClick();
            awaitMain(() -> lock.getIntruderChancesAllowedNum() == chances - 1);
            assertEquals(chances - 1, lock.getIntruderChancesAllowedNum());
            assertFalse(lock.isFinishing());

            field.setText("secret");
            ok.performClick();
            awaitMain(lock::isFinishing);
            assertTrue(lock.isFinishing());
        } finally {
            service.destroy();
        }
    }

    /** A locked system settings app (device care) is covered by the lock screen activity whatever the lock type. */
    private org.robolectric.android.controller.ActivityController<LockScreenActivity> coverDeviceCare(
            ConstLockScreen.LOCK_TYPE type, String secret) {
        SP.instance.setLockscreen_lockType(app, type.NUM);
        SP.instance.setLockscreen_lockPassword(app, secret);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("com.samsung.android.lool").setAppName("Device care").setPopupOn(true));
            realm.commitTransaction();
        }
        screen = Robolectric.buildActivity(LockScreenActivity.class, bringToFront("com.samsung.android.lool")).setup();
        layOut(screen.get().getWindow().getDecorView());
        return screen;
    }

    private static void tap(LockScreenActivity lock, int... ids) {
        for (int id : ids) {
            assertOnScreen(lock.findViewById(id));
            lock.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinOnTheLockScreenRefusesAWrongPinAndOpensOnTheRightOne() throws Exception {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenActivity lock = coverDeviceCare(ConstLockScreen.LOCK_TYPE.pin, "2580").get();
            int chances = lock.getIntruderChancesAllowedNum();
            tap(lock, R.id.lspn_tv_pw_1, R.id.lspn_tv_pw_1, R.id.lspn_tv_pw_1, R.id.lspn_tv_pw_1);
            awaitMain(() -> lock.getIntruderChancesAllowedNum() == chances - 1);
            assertEquals(chances - 1, lock.getIntruderChancesAllowedNum());
            assertFalse(lock.isFinishing());
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            tap(lock, R.id.lspn_tv_pw_2, R.id.lspn_tv_pw_5, R.id.lspn_tv_pw_8, R.id.lspn_tv_pw_0);
            awaitMain(lock::isFinishing);
            assertTrue(lock.isFinishing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void patternOnTheLockScreenRefusesAWrongPatternAndOpensOnTheRightOne() throws Exception {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenActivity lock = coverDeviceCare(ConstLockScreen.LOCK_TYPE.pattern, "1236").get();
            PatternLockView grid = lock.findViewById(R.id.lspv_pattern_view);
            assertOnScreen(grid);
            assertTrue(grid.getWidth() >= grid.getHeight());
            int chances = lock.getIntruderChancesAllowedNum();
            drawPattern(grid, 1, 2, 3, 5);
            awaitMain(() -> lock.getIntruderChancesAllowedNum() == chances - 1);
            assertEquals(chances - 1, lock.getIntruderChancesAllowedNum());
            assertFalse(lock.isFinishing());
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            drawPattern(grid, 1, 2, 3, 6);
            awaitMain(lock::isFinishing);
            assertTrue(lock.isFinishing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void dontLockFromTheLockScreenShowsItsOwnHeaderAndBackReturns() {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenActivity lock = coverDeviceCare(ConstLockScreen.LOCK_TYPE.pin, "2580").get();
            tap(lock, R.id.llah_ll_right_btn);
            androidx.recyclerview.widget.RecyclerView menu = lock.findViewById(R.id.dls_recyclerview_menu);
            layOut(lock.getWindow().getDecorView());
            View dontLock = null;
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView row = menu.getChildAt(i).findViewById(R.id.lami_textview);
                if (app.getString(R.string.SBUA0183).equals(row.getText().toString())) dontLock = menu.getChildAt(i);
            }
            assertOnScreen(dontLock);
            dontLock.performClick();
            layOut(lock.getWindow().getDecorView());
            // Only the "Don't lock" row shows: its back button and title, not the Go Pro pill or the app's name.
            assertEquals(app.getString(R.string.SBUA0184), ((TextView) lock.findViewById(R.id.lua_tv_title)).getText().toString());
            assertOnScreen(lock.findViewById(R.id.lua_tv_title));
            assertFalse(lock.findViewById(R.id.llah_pro_pill).isShown());
            assertFalse(lock.findViewById(R.id.llah_tv_title).isShown());
            assertOnScreen(lock.findViewById(R.id.lspn_tv_pw_0));
            // With the dark layer hidden, the screen's own light backdrop covers the app behind.
            assertEquals(android.graphics.PixelFormat.OPAQUE, lock.findViewById(R.id.dls_rl_root).getBackground().getOpacity());
            tap(lock, R.id.luah_ll_left_btn);
            layOut(lock.getWindow().getDecorView());
            assertOnScreen(lock.findViewById(R.id.llah_tv_title));
            assertFalse(lock.findViewById(R.id.lua_tv_title).isShown());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void lockScreenShowsTheCampaignFromTheDefaultsAndATapOpensIt() {
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        try {
            org.robolectric.android.controller.ActivityController<LockScreenActivity> screen =
                    Robolectric.buildActivity(LockScreenActivity.class, bringToFront("com.whatsapp")).setup();
            LockScreenActivity lock = screen.get();
            android.view.ViewGroup banner = lock.findViewById(R.id.dls_ll_pro_banner);
            assertEquals(android.view.View.VISIBLE, banner.getVisibility());
            // From this version (193) on, the storage-shrink campaign outranks Pro, with its own texts.
            assertEquals("Running out of space?", ((TextView) banner.findViewById(R.id.dls_tv_pro_banner_title)).getText().toString());
            assertEquals("Shrink photos and videos without deleting them.",
                    ((TextView) banner.findViewById(R.id.dls_tv_pro_banner_subtitle)).getText().toString());
            // The tap reaches the lock screen's campaign handler, which opens the target and closes the lock.
            banner.getChildAt(0).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(lock.isFinishing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void newlyInstalledAppIsOfferedForLocking() {
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        try {
            AppLockManagerTest.install("org.example.diary", "Diary");
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:org.example.diary")));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            layOut(prompt.getWindow().getDecorView());
            TextView later = prompt.findViewById(R.id.nnobtwt_tv_left_btn), lockNow = prompt.findViewById(R.id.nnobtwt_tv_right_btn);
            assertOnScreen(later);
            assertOnScreen(lockNow);
            assertEquals("Later", later.getText().toString());
            assertEquals("Lock now", lockNow.getText().toString());
            // A panel of its own holds the name, the message and both buttons, over whatever app is in front.
            View panel = prompt.findViewById(R.id.nnobtwt_ll);
            assertEquals(android.graphics.PixelFormat.OPAQUE, panel.getBackground().getOpacity());
            assertOnScreen(prompt.findViewById(R.id.nnobtwt_tv_message));
            assertTrue(((android.view.ViewGroup) panel).indexOfChild((View) lockNow.getParent()) >= 0);
            lockNow.performClick();
            try (Realm realm = Realm.getDefaultInstance()) {
                assertTrue(realm.where(UserAppRealm.class).equalTo("appPackage", "org.example.diary").findFirst().isPopupOn());
            }
        } finally {
            service.destroy();
        }
    }

    @Test
    public void unlockedOrThisAppIsNotCovered() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("org.example.notes").setAppName("Notes").setPopupOn(false));
            realm.commitTransaction();
        }
        assertNull(bringToFront("org.example.notes"));
        assertNull(bringToFront(app.getPackageName()));
        // Without usage access nothing is covered.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertNull(bringToFront("com.whatsapp"));
    }

    @Test
    public void relockDelayKeepsAnUnlockedAppOpenForMembersOnly() {
        AppPreference.INSTANCE.setMemberShipStatus(false);
        AppPreference.INSTANCE.setReLockDelayMinutes(5);
        RelockTimer.INSTANCE.grant("com.whatsapp");
        assertFalse(RelockTimer.INSTANCE.isActive("com.whatsapp", System.currentTimeMillis()));

        AppPreference.INSTANCE.setMemberShipStatus(true);
        RelockTimer.INSTANCE.grant("com.whatsapp");
        long now = System.currentTimeMillis();
        assertTrue(RelockTimer.INSTANCE.isActive("com.whatsapp", now + 5_000L));
        // Six minutes on: past the delay (and the clock moved against the boot time), so it locks.
        assertFalse(RelockTimer.INSTANCE.isActive("com.whatsapp", now + 6 * 60_000L));
        assertFalse(RelockTimer.INSTANCE.isActive("org.example.notes", now));
        assertNull(bringToFront("com.whatsapp"));
        AppPreference.INSTANCE.setMemberShipStatus(false);
    }

    @Test
    public void noLockHoursApplyInsideTheirRangeForMembersOnly() {
        AppPreference.INSTANCE.setMemberShipStatus(false);
        AppPreference.INSTANCE.setNoLockHoursEnabled(true);
        AppPreference.INSTANCE.setNoLockHoursStartMinute(22 * 60);
        AppPreference.INSTANCE.setNoLockHoursEndMinute(6 * 60);
        assertFalse(NoLockHours.INSTANCE.isActiveNow(23 * 60));

        AppPreference.INSTANCE.setMemberShipStatus(true);
        assertTrue(NoLockHours.INSTANCE.isActiveNow(23 * 60));
        assertTrue(NoLockHours.INSTANCE.isActiveNow(5 * 60));
        assertFalse(NoLockHours.INSTANCE.isActiveNow(12 * 60));
        AppPreference.INSTANCE.setNoLockHoursEnabled(false);
        AppPreference.INSTANCE.setMemberShipStatus(false);
    }

    /** The service as the app starts it, with a PIN or pattern lock set, covers the app with the overlay. */
    private LockScreenDialog overlayFor(ConstLockScreen.LOCK_TYPE type, String secret) {
        SP.instance.setLockscreen_lockType(app, type.NUM);
        SP.instance.setLockscreen_lockPassword(app, secret);
        assertNull(bringToFront("com.whatsapp"));
        LockScreenDialog lock = (LockScreenDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        assertEquals("com.whatsapp", lock.packageName);
        return lock;
    }

    /** Lays the overlay out at phone size and checks its entry area and the given controls show on screen. */
    private static void assertOverlayShows(LockScreenDialog lock, int... ids) {
        layOut(lock.getWindow().getDecorView());
        assertOnScreen(lock.securityView);
        for (int id : ids) assertOnScreen(lock.findViewById(id));
    }

    private ServiceController<LockerService> startService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LockerService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void pinOverlayRefusesAWrongPinAndOpensOnTheRightOne() {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenDialog lock = overlayFor(ConstLockScreen.LOCK_TYPE.pin, "2580");
            assertOverlayShows(lock, R.id.tv_title, R.id.v_pw_4, R.id.tv_pw_1, R.id.tv_pw_2, R.id.tv_pw_5, R.id.tv_pw_8, R.id.tv_pw_0, R.id.btnClosePopup);
            int chances = lock.intruderChancesLeft;
            typePin(lock.securityView, "1111");
            assertTrue(lock.isShowing());
            assertEquals(chances - 1, lock.intruderChancesLeft);
            typePin(lock.securityView, "2580");
            assertFalse(lock.isShowing());
            assertEquals("com.whatsapp", ForegroundLockMonitor.INSTANCE.getSettingsPackage());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void anOverlayShownAgainKeepsTheFirstIntruderPhoto() throws Exception {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenDialog lock = overlayFor(ConstLockScreen.LOCK_TYPE.pin, "2580");
            android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
            LockScreenDialog.saveIntruderPhoto(lock, face);
            lock.dismiss();
            // The photo name counts whole seconds.
            Thread.sleep(1100);
            lock.show();
            LockScreenDialog.saveIntruderPhoto(lock, face);
            lock.dismiss();
            try (Realm realm = Realm.getDefaultInstance()) {
                java.util.List<IntruderInfoRealm> rows = realm.where(IntruderInfoRealm.class)
                        .sort("attackedSeq", io.realm.Sort.DESCENDING).findAll().subList(0, 2);
                assertTrue(new java.io.File(rows.get(1).getIntruderPhotoPath()).exists());
                assertFalse(rows.get(0).getIntruderPhotoPath().equals(rows.get(1).getIntruderPhotoPath()));
            }
        } finally {
            service.destroy();
        }
    }

    @Test
    public void patternOverlayRefusesAWrongPatternAndOpensOnTheRightOne() {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenDialog lock = overlayFor(ConstLockScreen.LOCK_TYPE.pattern, "1236");
            PatternLockView grid = ((PatternSecurityView) lock.securityView).patternView;
            assertOverlayShows(lock, R.id.tv_title, R.id.sspv_pattern_view);
            drawPattern(grid, 1, 2, 3);
            assertTrue(lock.isShowing());
            drawPattern(grid, 1, 2, 3, 6);
            assertFalse(lock.isShowing());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aDisguisedAppOpenedJustAfterTheLastPopupClosedKeepsItsPopup() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("com.whatsapp").setAppName("WhatsApp").setPopupOn(true).setDisguiseOn(true));
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("org.example.notes").setAppName("Notes").setPopupOn(true).setDisguiseOn(true));
            realm.commitTransaction();
        }
        ServiceController<LockerService> service = startService();
        try {
            bringToFront("com.whatsapp");
            app.disguise.BriroRiaDialog first = ForegroundLockMonitor.INSTANCE.getOverlayDialog();
            // Leaving it (home, an unlock) closes its popup half a second later; the next app comes first.
            ForegroundLockMonitor.INSTANCE.closePopup();
            bringToFront("org.example.notes");
            app.disguise.BriroRiaDialog second = ForegroundLockMonitor.INSTANCE.getOverlayDialog();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertFalse(first.isShowing());
            assertTrue(second != first && second.isShowing());
            second.dismiss();
        } finally {
            service.destroy();
        }
    }

    @Test
    public void dontLockThisAppFromTheOverlayUnlocksTheAppForGood() {
        ServiceController<LockerService> service = startService();
        try {
            LockScreenDialog lock = overlayFor(ConstLockScreen.LOCK_TYPE.pin, "2580");
            int dontLock = lock.menuItems.indexOf(app.getString(R.string.SBUA0183));
            assertOverlayShows(lock, R.id.rl_lock_screen_area_ad_and_icon, R.id.ahd_iv_right_btn);
            lock.findViewById(R.id.ahd_ll_right_btn).performClick();
            lock.menuList.performItemClick(null, dontLock, 0);
            assertTrue(lock.isSetupMode);
            // Only the "Don't lock" look shows: the app bar reads App Lock with a back button, the ad and icon row is hidden.
            assertOverlayShows(lock, R.id.ahd_iv_left_btn, R.id.ahd_tv_title, R.id.tv_pw_2, R.id.v_pw_4);
            assertEquals(app.getString(R.string.SBUA0001), ((TextView) lock.findViewById(R.id.ahd_tv_title)).getText().toString());
            assertFalse(lock.findViewById(R.id.rl_lock_screen_area_ad_and_icon).isShown());
            // The header's back button leaves that mode; the menu enters it again.
            lock.findViewById(R.id.ahd_ll_left_btn).performClick();
            assertFalse(lock.isSetupMode);
            lock.findViewById(R.id.ahd_ll_right_btn).performClick();
            lock.menuList.performItemClick(null, dontLock, 0);
            typePin(lock.securityView, "2580");

            assertFalse(lock.isShowing());
            android.widget.TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.at_ast);
            assertEquals(app.getString(R.string.SBUA0186), toast.getText().toString());
            try (Realm realm = Realm.getDefaultInstance()) {
                assertFalse(realm.where(UserAppRealm.class).equalTo("appPackage", "com.whatsapp").findFirst().isPopupOn());
            }
        } finally {
            service.destroy();
        }
    }
}
