package com.syvinor.applock.appbase.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvinor.applock.business.lock.LockScreenSettingActivityTest;

import app.lock.applist.LockType;
import app.preferences.AppPreferences2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App.onCreate folds the old standalone fingerprint lock type into its backup type, once. */
@RunWith(RobolectricTestRunner.class)
public class LockTypeMigrationTest {

    @Test
    public void fingerprintTypeBecomesItsBackupWithFingerprintAsAddOnOnlyOnce() {
        LockScreenSettingActivityTest.freshPrefs();
        App app = (App) RuntimeEnvironment.getApplication();
        AppPreferences2 prefs = AppPreferences2.instance;
        prefs.setLockCombined(app, false);
        prefs.setLockscreen_lockType(app, LockType.fingerprint.NUM);
        prefs.setLockscreen_backupLockType(app, LockType.pattern.NUM);
        prefs.setLockscreen_backupPassword(app, "1236");
        prefs.setLockscreen_lockPassword(app, "");

        app.onCreate();
        assertEquals(LockType.pattern.NUM, prefs.getLockscreen_lockType(app));
        assertEquals("1236", prefs.getLockscreen_lockPassword(app));
        assertTrue(prefs.getLockUseFingerPrint(app));
        assertTrue(prefs.getLockCombined(app));

        // Already combined: a later start leaves a stored type alone.
        prefs.setLockscreen_lockType(app, LockType.fingerprint.NUM);
        app.onCreate();
        assertEquals(LockType.fingerprint.NUM, prefs.getLockscreen_lockType(app));
    }

    @Test
    public void otherLockTypesAreKept() {
        LockScreenSettingActivityTest.freshPrefs();
        App app = (App) RuntimeEnvironment.getApplication();
        AppPreferences2 prefs = AppPreferences2.instance;
        prefs.setLockCombined(app, false);
        prefs.setLockscreen_lockType(app, LockType.pin.NUM);
        prefs.setLockscreen_lockPassword(app, "2580");
        app.onCreate();
        assertEquals(LockType.pin.NUM, prefs.getLockscreen_lockType(app));
        assertEquals("2580", prefs.getLockscreen_lockPassword(app));
        assertFalse(prefs.getLockUseFingerPrint(app));
    }
}
