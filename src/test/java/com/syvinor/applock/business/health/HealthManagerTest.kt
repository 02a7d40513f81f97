package com.syvinor.applock.business.health

import android.content.pm.PackageManager
import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.business.health.ui.HealthManagerActivity
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity
import notification.UnlockIntents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthManagerTest {

    @Test
    fun hubOpensTheBloodPressureMeasureFromItsEntry() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val hub = Robolectric.buildActivity(HealthManagerActivity::class.java).setup().get()
        val entry = hub.findViewById<View>(R.id.fhm_ast_blood_pressure)
        assertEquals(View.VISIBLE, entry.visibility)
        assertEquals(app.getString(R.string.pmm_feature_blood_pressure), (entry as android.widget.TextView).text.toString())
        entry.performClick()
        assertEquals(BloodPressureMeasureActivity::class.java.name, shadowOf(hub).nextStartedActivity.component?.className)
    }

    @Test
    fun theNotificationsHealthShortcutOpensTheHubOnlyWithoutACamera() {
        // No lock is set, so the unlock screen forwards at once and finishes (Android then skips its resume).
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false)
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, false)
        val noCamera = Robolectric.buildActivity(
            LockScreenUnlockActivity::class.java, UnlockIntents.buildUnlockIntent(app, UnlockIntents.TARGET_HEALTH),
        ).create().get()
        val hubIntent = shadowOf(noCamera).nextStartedActivity
        assertEquals(HealthManagerActivity::class.java.name, hubIntent.component?.className)
        // Without a camera the hub hides its blood-pressure entry.
        val hub = Robolectric.buildActivity(HealthManagerActivity::class.java, hubIntent).setup().get()
        assertEquals(View.GONE, hub.findViewById<View>(R.id.fhm_ast_blood_pressure).visibility)

        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val withCamera = Robolectric.buildActivity(
            LockScreenUnlockActivity::class.java, UnlockIntents.buildUnlockIntent(app, UnlockIntents.TARGET_HEALTH),
        ).create().get()
        assertEquals(BloodPressureMeasureActivity::class.java.name, shadowOf(withCamera).nextStartedActivity.component?.className)
    }
}
