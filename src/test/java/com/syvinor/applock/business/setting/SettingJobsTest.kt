package com.syvinor.applock.business.setting

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.jalnobex.NoLockHours
import app.jalnobex.RelockTimer
import app.promo.ProPromoBottomSheet
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unpaidAgain() {
        HomeWithSetupDone.leave()
        AppPreference.memberShipStatus = false
        AppPreference.isNoLockHoursEnabled = false
    }

    private fun openSettingsFromHome(): SettingActivity = HomeWithSetupDone.openSettings()

    private fun click(view: View?) {
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun relockDelaySaveIsForMembersAndAnUnpaidSaveShowsThePromoSheet() {
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_relock_period_on))
        val sheet = ShadowDialog.getLatestDialog() as RelockDelaySheet
        click(sheet.findViewById(R.id.drds_btn_save))
        assertFalse(sheet.isShowing)
        assertEquals(0, AppPreference.getReLockDelayMinutes())
        assertFalse(RelockTimer.isEnabled)
        // The relock-delay promo takes its place; closing it ends the purchase session.
        val promo = settings.supportFragmentManager.findFragmentByTag("ProPromoBottomSheet") as ProPromoBottomSheet
        assertEquals(app.getString(R.string.pro_promo_feature_relock_delay_title),
            promo.requireView().findViewById<TextView>(R.id.pro_promo_v2_tv_title).text.toString())
        click(promo.requireView().findViewById(R.id.pro_promo_v2_btn_close))
        assertNull(settings.supportFragmentManager.findFragmentByTag("ProPromoBottomSheet"))
        assertFalse(BillingManager.membershipUiActive)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun theWidgetRowOpensThePromoWhoseAddReadsOnItsButton() {
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_widget))
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        val px = app.resources.displayMetrics.density
        window.measure(View.MeasureSpec.makeMeasureSpec((411 * px).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((891 * px).toInt(), View.MeasureSpec.EXACTLY))
        window.layout(0, 0, window.measuredWidth, window.measuredHeight)
        val add = window.findViewById<TextView>(R.id.wpbs_btn_add)
        val at = IntArray(2).also { add.getLocationInWindow(it) }
        assertTrue(add.isShown && add.height > 0 && at[1] + add.height <= window.height)
        assertEquals("Add a widget", add.text.toString())
        // The word stands out from the button it sits on.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(add.currentTextColor, add.backgroundTintList!!.getColorForState(add.drawableState, 0)) >= 3.0)
    }

    @Test
    fun aMemberSavesTheRelockDelayAndTheRowShowsIt() {
        AppPreference.memberShipStatus = true // set by the test alone
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_relock_period_on))
        val sheet = ShadowDialog.getLatestDialog() as RelockDelaySheet
        assertEquals(30, sheet.delayMinutes) // nothing stored yet: the default
        // The slider dragged to its end gives the longest delay, 3 h.
        val slider = sheet.findViewById<SeekBar>(R.id.drds_seekbar)!!
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, slider.max, true)
        click(sheet.findViewById(R.id.drds_btn_save))
        assertEquals(180, AppPreference.getReLockDelayMinutes())
        assertTrue(RelockTimer.isEnabled)
        val label = settings.findViewById<TextView>(R.id.tv_relock_period_on_label).text.toString()
        assertTrue(label, label.contains("3"))

        click(settings.findViewById(R.id.rl_relock_period_off))
        assertEquals(0, AppPreference.getReLockDelayMinutes())
        assertFalse(RelockTimer.isEnabled)
    }

    @Test
    fun aMemberSetsNoLockHoursAcrossMidnight() {
        AppPreference.memberShipStatus = true // set by the test alone
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_no_lock_hours))
        val sheet = ShadowDialog.getLatestDialog() as NoLockHoursSheet
        click(sheet.findViewById(R.id.dnlh_rl_start))
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(22, 0)
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        sheet.endMinute = 6 * 60
        click(sheet.findViewById(R.id.dnlh_btn_save))

        assertEquals(22 * 60, AppPreference.getNoLockHoursStartMinute())
        assertTrue(NoLockHours.isEnabled)
        assertTrue(NoLockHours.isActiveNow(23 * 60 + 30))
        assertTrue(NoLockHours.isActiveNow(5 * 60 + 59))
        assertFalse(NoLockHours.isActiveNow(6 * 60))
        assertFalse(NoLockHours.isActiveNow(12 * 60))

        // Without membership the stored window no longer counts.
        AppPreference.memberShipStatus = false
        assertFalse(NoLockHours.isActiveNow(23 * 60 + 30))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun fingerprintThatCantBeUsedSnapsBackAndTheNoticeSaysWhy() {
        val settings = openSettingsFromHome()
        val switch = settings.findViewById<SwitchCompat>(R.id.sf_sc_finger)
        click(switch)
        assertFalse(switch.isChecked)
        PhoneScreen.layOut(settings)
        PhoneScreen.assertShown(settings.findViewById(R.id.aobo_tv_message), app.getString(R.string.SBUA0047))
        click(settings.findViewById(R.id.aobo_tv_btn))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.aobo_ll).visibility)
    }

    @Test
    fun switchRowsStoreHidePatternAndVibration() {
        AppPreference.isPatternVisible = true
        AppPreference.isLockTouchVibrate = true
        AppPreference.isLockWrongVibrate = true
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.sf_rl_pattern_hide))
        click(settings.findViewById(R.id.sf_rl_touch_vibrate))
        click(settings.findViewById(R.id.sf_rl_wrong_vibrate))
        assertFalse(AppPreference.isPatternVisible)
        assertFalse(AppPreference.isLockTouchVibrate)
        assertFalse(AppPreference.isLockWrongVibrate)
        click(settings.findViewById(R.id.sf_rl_pattern_hide))
        assertTrue(AppPreference.isPatternVisible)
    }
}
