package app.intruder

import android.Manifest
import app.block.ui.AppBlockScheduleTest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import app.lock.security.SecurityController
import app.lock.security.SecurityState
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class IntruderSelfieTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("selfie-${System.nanoTime()}.realm").build())
    }

    private fun rows(): List<IntruderInfoRealm> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(realm.where(IntruderInfoRealm::class.java).findAll())
    }

    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 4_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    @Test
    fun thirdWrongEntry_recordsTheAppAndOpensTheFrontCamera() {
        // A user with a PIN lock on the app.
        AppBlockScheduleTest.setUpUser()
        // Intruder photos on, with its prerequisites: a recovery question and the camera permission.
        AppPreference.intruderPhotoMode = true
        AppPreference.intruderChancesAllowedNum = 2
        SP.instance.set_hasSetPasswordRecoverySet(app, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1", front)

        LockScreenActivity.setAppInfo("com.whatsapp", "WhatsApp")
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        val before = System.currentTimeMillis()
        // The lock screen listens to the PIN view's state from a background subscription.
        fun enter(state: SecurityState) {
            val end = System.currentTimeMillis() + 150
            SecurityController.securityState.value = state
            until { System.currentTimeMillis() > end }
        }
        until { System.currentTimeMillis() > before + 300 }
        repeat(2) { enter(SecurityState.Wrong); enter(SecurityState.Ready) }
        assertEquals(0, lock.intruderChancesAllowedNum)
        assertTrue(rows().isEmpty())

        SecurityController.securityState.value = SecurityState.Wrong
        until { rows().isNotEmpty() }
        val row = rows().single()
        assertEquals("com.whatsapp", row.attackedPackageName)
        assertEquals("WhatsApp", row.attackedAppName)
        assertTrue(row.attackedDateTime >= before)
        // The capture reaches the camera: the front camera opens (no frame comes from Robolectric's camera).
        until { IntruderCapture.cameraDevice != null }
        assertNotNull(IntruderCapture.cameraDevice)
        IntruderCapture.finishSession(IntruderCapture.activeSessionId)
        lock.finish()
    }
}
