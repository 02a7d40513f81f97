package app.intruder

import android.view.View
import android.widget.Switch
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.intruder.IntruderSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import app.block.ui.AppBlockScheduleTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.syvinor.applock.business.setting.PhoneScreen

@RunWith(RobolectricTestRunner::class)
class IntruderSettingTest {

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun settings_setTheTriesTheAlarmAndTheSelfieSwitch() {
        AppPreference.intruderChancesAllowedNum = 2
        AppPreference.isWrongEntryAlarmEnabled = false
        val activity = Robolectric.buildActivity(IntruderSettingActivity::class.java).setup().get()
        PhoneScreen.layOut(activity)
        mapOf(R.id.isa_rl_alarm to "Alarm on a wrong entry", R.id.isa_rl_notify to "Intruder alerts",
            R.id.isa_rl_alarmSound to "Alarm sound", R.id.isa_rl_intruderSelfie to "Intruder Selfie",
            R.id.isa_rl_intruderPhoto to "Intruder photo",
        ).forEach { (id, word) -> PhoneScreen.assertShown(activity.findViewById(id), word) }

        PhoneScreen.rowOf(activity, "Wrong tries allowed").performClick()
        // Each picker row holds its count and its check mark; the stored count is marked.
        val row4 = PhoneScreen.rowOf(activity, "After 4 wrong attempts")
        assertEquals(R.id.aobtwsl_ll_chance4, row4.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.aobtwsl_ll_chance2).findViewById<View>(R.id.aobtwsl_iv_check_chance2).visibility)
        row4.performClick()
        assertEquals(View.VISIBLE, row4.findViewById<View>(R.id.aobtwsl_iv_check_chance4).visibility)
        activity.findViewById<View>(R.id.aobtwt_tv_right_btn).performClick()
        assertEquals(4, AppPreference.intruderChancesAllowedNum)
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.isa_tv_chancesValue).text.contains("4"))

        activity.findViewById<View>(R.id.isa_rl_alarm).performClick()
        assertTrue(AppPreference.isWrongEntryAlarmEnabled)

        val shot = activity.findViewById<Switch>(R.id.isa_sw_btnSwitch)
        val was = shot.isChecked
        activity.findViewById<View>(R.id.isa_rl_intruderSelfie).performClick()
        assertEquals(!was, AppPreference.intruderShotMode)
        assertFalse(AppPreference.intruderPhotoMode)
    }
}
