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

@RunWith(RobolectricTestRunner::class)
class IntruderSettingTest {

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    @Test
    fun settings_setTheTriesTheAlarmAndTheSelfieSwitch() {
        AppPreference.intruderChancesAllowedNum = 2
        AppPreference.isWrongEntryAlarmEnabled = false
        val activity = Robolectric.buildActivity(IntruderSettingActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.isa_rl_setting2).performClick()
        activity.findViewById<View>(R.id.aobtwsl_ll_chance4).performClick()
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
