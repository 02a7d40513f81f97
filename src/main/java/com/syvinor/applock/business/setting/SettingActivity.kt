/*
 * Settings screen for the app lock, where each row either opens another flow through a shared
 * click listener or flips a switch backed by stored preferences. onCreate wires the rows once and
 * handles one-time setup: the lock-when-delete and recent-apps sections, the nudge switches, the
 * version-label taps and an optional scroll to the relock section requested by intent extras.
 * onResume re-reads stored values and rebinds the pattern, vibration, biometric, face and
 * lock-type rows, so they reflect changes made while the screen was paused. Throughout, a switch's
 * listener is detached, or a syncing flag is raised, while code sets isChecked, so that
 * programmatic updates are not handled as user toggles.
 */
package com.syvinor.applock.business.setting

import android.Manifest
import android.app.Dialog
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidbase.text.Spannabler

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockSettingsRows
import com.syvinor.applock.business.lock.LockTypeOption

import app.biometric.BiometricHelper
import app.activity.OverlayLockActivity
import app.image2.LockScreenBgStore
import app.nudge.NudgeSettings
import app.applist2.PackageInstallerGuard
import app.settings.handlers.SettingCheckListener
import app.settings.handlers.SettingClickListener
import app.settings.handlers.SettingCheckedListener
import app.settings.handlers.SettingLambdaFunction
import app.settings.handlers.SettingsSwitchListener
import app.settings.handlers.SwitchToggleClickListener
import app.jalnobex.NoLockHours
import app.jalnobex.RelockTimer
import app.jalnobex.RecentAppsRemapper
import com.syvinor.applock.device.DeviceGroupProvider
import listener.SwitchListenerAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat as ColorCompat

class SettingActivity : OverlayLockActivity() {
    /**
     * True only while refreshNudgeSwitches sets the two nudge switches, marking those changes as
     * coming from code rather than from the user.
     */
    var nudgeSwitchSyncing = false
    /**
     * One instance is shared by all the plain navigation rows wired in onCreate.
     */
    private val clickListener = SettingClickListener(this, 2)
    lateinit var lockWhenDeleteSwitch: SwitchCompat
    /**
     * Raised only around the single isChecked assignment in onCreate that copies the stored
     * recent-apps value into its switch.
     */
    var recentAppsSwitchSyncing = false
    /**
     * Registered as a property initializer because the result launcher must be registered before
     * the activity is started. A picked image is saved as the lock-screen background off the main
     * thread; pendingRefresh blocks another pick until that is done.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            pendingRefresh = true
            Thread {
                LockScreenBgStore.save(applicationContext, uri)
                runOnUiThread { pendingRefresh = false; refreshLockBackground() }
            }.start()
        }
    }

    @Volatile
    var pendingRefresh = false
    var lastRequestCode = 0
    var lastTapTime = 0L

    /**
     * Kept as a field because onCreate both registers it on the switch and calls it directly.
     */
    private val lockWhenDeleteListener = SettingCheckListener(2)

    /**
     * Returns null when the dialog has no view with viewId. Otherwise it registers the view with
     * SRMapper under resId and also sets the text at once from the activity's string lookup.
     */
    fun bindDialogText(dialog: Dialog, activity: SettingActivity, viewId: Int, resId: Int): AutoSetText? {
        return dialog.findViewById<AutoSetText?>(viewId)?.also { text ->
            SRMapper.instance.set(text, resId)
            text.text = SRMapper.instance.getStringValue(activity, resId)
        }
    }

    /**
     * Returns early if either the row or the switch is missing, while a missing divider is
     * tolerated. The row shows only when the device supports face unlock and face is separable.
     * When it is hidden, the listeners are left as they were.
     */
    fun refreshFaceUnlock() {
        val row = findViewById<RelativeLayout?>(R.id.sf_rl_menu_face) ?: return
        val divider = findViewById<View?>(R.id.sf_line_face)
        val sw = findViewById<SwitchCompat?>(R.id.sf_sc_face) ?: return
        val visible = BiometricHelper.isFaceUnlockSupportedOnDevice(this) &&
            BiometricHelper.isFaceSeparable()
        row.visibility = if (visible) View.VISIBLE else View.GONE
        divider?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // The listener is cleared before isChecked is set, so loading the stored value does
            // not reach SettingsSwitchListener, which is attached only afterwards.
            sw.setOnCheckedChangeListener(null)
            sw.isChecked = BiometricHelper.isFaceUnlockEnabled(this)
            row.setOnClickListener(SwitchToggleClickListener(sw, 5))
            sw.setOnCheckedChangeListener(SettingsSwitchListener(this, sw, 1))
        }
    }

    /**
     * Chooses one of two string resources depending on whether LockScreenBgStore reports a saved
     * background. Both the picker callback and onResume call it.
     */
    fun refreshLockBackground() {
        val resId =
            if (LockScreenBgStore.hasBackground()) R.string.SBUA2390 else R.string.SBUA2391
        SRMapper.instance.set(findViewById<TextView?>(R.id.tv_lock_background_value), resId)
    }

    /**
     * Checks run in this order and stop at the first failure: hardware present, USE_FINGERPRINT
     * granted, secure keyguard, then enrolled fingerprints. Any exception thrown along the way
     * also yields false.
     */
    fun canUseFingerprint(): Boolean {
        try {
            val fingerprintManager = getSystemService(FINGERPRINT_SERVICE) as FingerprintManager
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            if (!fingerprintManager.isHardwareDetected) {
                return false
            }
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            if (!keyguardManager.isKeyguardSecure) {
                return false
            }
            return fingerprintManager.hasEnrolledFingerprints()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * A narrower check than canUseFingerprint, looking only at the sensor. onResume uses it to
     * tell "no sensor" apart from "sensor present but unusable".
     */
    fun isFingerprintHardwarePresent(): Boolean {
        return try {
            (getSystemService(FINGERPRINT_SERVICE) as FingerprintManager).isHardwareDetected
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Traced examples: 45 gives the minute template with 45. 120 gives hours 2 and minutes 0, so
     * only the hour text is returned. 90 gives hours 1 and minutes 30, so the hour text and the
     * minute text are joined by a space. Any value below 60, including zero or a negative number,
     * goes straight into the minute template.
     */
    private fun formatDelayMinutes(totalMinutes: Int): String {
        if (totalMinutes < 60) {
            return SRMapper.instance.getStringValue(this, R.string.SBUA2123)
                .replace("_value_", totalMinutes.toString())
        }
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        val hourText = SRMapper.instance.getStringValue(this, R.string.SBUA2124)
            .replace("_value_", hours.toString())
        if (minutes == 0) return hourText
        return "$hourText ${SRMapper.instance.getStringValue(this, R.string.SBUA2123).replace("_value_", minutes.toString())}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        // The title view is registered with SRMapper and then looked up again to recolor it, so a
        // null from either lookup affects only that step.
        SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0129)
        findViewById<AutoSetText?>(R.id.ahd_tv_title)?.setTextColor(Color.parseColor("#4c4c4c"))
        findViewById<ImageView?>(R.id.ahd_iv_left_btn)?.setImageResource(R.drawable.back_silver_icon)
        findViewById<ImageView?>(R.id.ahd_iv_left_btn)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.ahd_ll_left_btn)?.setOnClickListener(SettingClickListener(this, 3))
        findViewById<RelativeLayout?>(R.id.rl_reset_password)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.sf_rl_security_question)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_re_lock_screen)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_re_lock_app)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_relock_period_off)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_relock_period_on)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_no_lock_hours)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_feedback)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_term)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_widget)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_intruder)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_disguise)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_fake_icon)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_restore_purchase)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_lock_background)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_rate)?.setOnClickListener(clickListener)
        findViewById<RelativeLayout?>(R.id.rl_share)?.setOnClickListener(clickListener)
        // Also called in onResume, so these rows are bound on creation and again each time the
        // screen returns.
        AppBlockSettingsRows.bind(this)
        Spannabler.instance.set(
            findViewById<View?>(R.id.sf_tv_version),
            SRMapper.instance.getStringValue(this, R.string.SBUA1015)
                .replace("_value_", "19.2.1")
        )
        // Runs before the lock-when-delete setup, so the relock rows already show stored state
        // when the first frame is drawn.
        refreshRelockSettings()
        lockWhenDeleteSwitch = findViewById(R.id.rl_sc_lock_when_delete_app)
        lockWhenDeleteSwitch.setOnCheckedChangeListener(lockWhenDeleteListener)
        // Devices whose group is in the except list lose the row completely, and their setting is
        // forced off.
        val isExceptDevice = PackageInstallerGuard.getExceptDevice().contains(DeviceGroupProvider.getDeviceGroup())
        if (isExceptDevice) {
            findViewById<View>(R.id.ll_lock_when_delete).visibility = View.GONE
            // The listener is called directly because a CompoundButton notifies only on a state
            // change. The stored choice is applied even when the switch already holds that value.
            lockWhenDeleteListener.onCheckedChanged(lockWhenDeleteSwitch, false)
            lockWhenDeleteSwitch.isChecked = false
        } else if (SP.instance.getLockWhenDeleteApp(this)) {
            findViewById<View>(R.id.ll_lock_when_delete).visibility = View.VISIBLE
            lockWhenDeleteListener.onCheckedChanged(lockWhenDeleteSwitch, true)
            lockWhenDeleteSwitch.isChecked = true
        } else {
            findViewById<View>(R.id.ll_lock_when_delete).visibility = View.VISIBLE
            lockWhenDeleteListener.onCheckedChanged(lockWhenDeleteSwitch, false)
            lockWhenDeleteSwitch.isChecked = false
        }
        val recentAppsSection: View? = findViewById(R.id.ll_lock_recent_apps)
        if (!RecentAppsRemapper.isSupportedDevice()) {
            recentAppsSection?.visibility = View.GONE
        } else {
            recentAppsSection?.visibility = View.VISIBLE
            findViewById<SwitchCompat?>(R.id.rl_sc_lock_recent_apps)?.let { sw ->
                recentAppsSwitchSyncing = true
                sw.isChecked = SP.instance.getLockRecentApps(this)
                recentAppsSwitchSyncing = false
                // The listener is attached after the initial value is set, so the load itself is
                // never reported to it.
                sw.setOnCheckedChangeListener(SwitchListenerAdapter(this, 3))
            }
        }
        // Divider rules: the extra-security divider needs both sections visible, while the
        // intruder divider needs at least one. Example: an except device with recent apps
        // supported hides the first and shows the second.
        val leaksVisible = findViewById<View?>(R.id.ll_lock_when_delete)?.visibility == View.VISIBLE
        val recentVisible = findViewById<View?>(R.id.ll_lock_recent_apps)?.visibility == View.VISIBLE
        findViewById<View?>(R.id.v_extra_security_divider)?.visibility =
            if (leaksVisible && recentVisible) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.v_intruder_divider)?.visibility =
            if (leaksVisible || recentVisible) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.ll_extra_security)?.visibility = View.VISIBLE

        // The same default SharedPreferences instance is handed to both nudge switch listeners.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        findViewById<SwitchCompat>(R.id.sc_nudge_push).also { sw ->
            sw.setOnCheckedChangeListener(SettingCheckedListener(this, sp, 0))
        }
        findViewById<RelativeLayout?>(R.id.rl_nudge_push)
            ?.setOnClickListener(SwitchToggleClickListener(findViewById(R.id.sc_nudge_push), 1))
        findViewById<SwitchCompat>(R.id.sc_nudge_home_modal).also { sw ->
            sw.setOnCheckedChangeListener(SettingCheckedListener(this, sp, 1))
        }
        findViewById<RelativeLayout?>(R.id.rl_nudge_home_modal)
            ?.setOnClickListener(SwitchToggleClickListener(findViewById(R.id.sc_nudge_home_modal), 2))
        // Runs after the listeners are attached, so the syncing flag is what marks these initial
        // values as coming from code.
        refreshNudgeSwitches()

        // A single listener instance serves both version views, so taps on either one reach the
        // same handler.
        val debugTap = SettingClickListener(this, 0)
        findViewById<View?>(R.id.sf_tv_version)?.setOnClickListener(debugTap)
        findViewById<View?>(R.id.tv_app_version)?.setOnClickListener(debugTap)

        // Both extras are removed once read, so this request to scroll, and possibly open the
        // delay sheet, is consumed a single time.
        if (intent?.getBooleanExtra(EXTRA_SCROLL_TO_RELOCK, false) == true) {
            intent.removeExtra(EXTRA_SCROLL_TO_RELOCK)
            val openDelaySheet = intent.getBooleanExtra(EXTRA_OPEN_RELOCK_DELAY_SHEET, false)
            intent.removeExtra(EXTRA_OPEN_RELOCK_DELAY_SHEET)
            val scroll = findViewById<NestedScrollView?>(R.id.sf_scrollview)
            val section = findViewById<RelativeLayout?>(R.id.rl_relock_period_on)
            if (scroll != null && section != null) {
                // Posted so the scroll runs after the first layout pass, when the section's
                // position is known.
                scroll.post(ScrollToRelockRunnable(scroll, section, openDelaySheet, this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppBlockSettingsRows.bind(this)
        refreshRelockSettings()
        findViewById<SwitchCompat?>(R.id.sf_sc_pattern_hide)?.let { toggle ->
            toggle.setOnCheckedChangeListener(null)
            // Inverted mapping: the switch is on when the pattern is not visible.
            toggle.isChecked = !AppPreference.isPatternVisible
            toggle.setOnCheckedChangeListener(SettingCheckListener(1))
            findViewById<RelativeLayout?>(R.id.sf_rl_pattern_hide)?.setOnClickListener(SwitchToggleClickListener(toggle, 3))
        }
        // A fresh handler is created on each resume and passed to the touch-vibrate switch's
        // listener adapter.
        val touchVibrateHandler = SettingLambdaFunction(0)
        findViewById<SwitchCompat?>(R.id.sf_sc_touch_vibrate)?.let { toggle ->
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = AppPreference.isLockTouchVibrate
            toggle.setOnCheckedChangeListener(SwitchListenerAdapter(touchVibrateHandler, 2))
            findViewById<RelativeLayout?>(R.id.sf_rl_touch_vibrate)?.setOnClickListener(SwitchToggleClickListener(toggle, 0))
        }
        val wrongVibrateHandler = SettingLambdaFunction(1)
        findViewById<SwitchCompat?>(R.id.sf_sc_wrong_vibrate)?.let { toggle ->
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = AppPreference.isLockWrongVibrate
            toggle.setOnCheckedChangeListener(SwitchListenerAdapter(wrongVibrateHandler, 2))
            findViewById<RelativeLayout?>(R.id.sf_rl_wrong_vibrate)?.setOnClickListener(SwitchToggleClickListener(toggle, 0))
        }
        refreshLockBackground()
        refreshNudgeSwitches()

        // Biometria mesclada: oculta o row separado do finger e mostra o unificado.
        val merged = BiometricHelper.isBiometricMerged(this)
        findViewById<RelativeLayout?>(R.id.sf_rl_menu_fingerprint)?.visibility =
            if (merged) View.GONE else View.VISIBLE
        findViewById<RelativeLayout?>(R.id.sf_rl_menu_biometric)?.visibility =
            if (merged) View.VISIBLE else View.GONE
        val canUseFingerprint = canUseFingerprint()
        val wantFp = SP.instance.getLockUseFingerPrint(this)
        // The switch shows on only when the user wants fingerprint unlock and the device can
        // currently use it. Wanting it is not enough.
        val toggleOn = wantFp && canUseFingerprint
        // Aviso: digital ligada e sensor presente, mas digital nao utilizavel.
        val criticalAccela = wantFp && !canUseFingerprint && isFingerprintHardwarePresent()
        // The badge, the icon tile and tint, and the description text all switch together on the
        // same warning flag.
        findViewById<View?>(R.id.sf_tv_finger_badge)?.visibility =
            if (criticalAccela) View.VISIBLE else View.GONE
        findViewById<ImageView?>(R.id.sf_ic_finger)?.let { icon ->
            icon.setBackgroundResource(if (criticalAccela) R.drawable.bg_setting_icon_tile_warn else R.drawable.bg_setting_icon_tile)
            icon.imageTintList = ColorStateList.valueOf(Color.parseColor(if (criticalAccela) "#b8791c" else "#1f88e4"))
        }
        findViewById<AutoSetText?>(R.id.sf_tv_finger_desc)?.let { desc ->
            SRMapper.instance.set(desc, if (criticalAccela) R.string.SBUA2291 else R.string.SBUA0111)
            desc.setTextColor(Color.parseColor(if (criticalAccela) "#b8791c" else "#838383"))
        }
        // Both the fingerprint row and the merged biometric row get the same state and listeners,
        // whichever of them the merge flag left visible.
        listOf(
            R.id.sf_rl_menu_fingerprint to R.id.sf_sc_finger,
            R.id.sf_rl_menu_biometric to R.id.sf_sc_biometric,
        ).forEach { (rowId, switchId) ->
            findViewById<SwitchCompat?>(switchId)?.let { sw ->
                sw.setOnCheckedChangeListener(null)
                sw.isChecked = toggleOn
                findViewById<RelativeLayout?>(rowId)
                    ?.setOnClickListener(SwitchToggleClickListener(sw, 4))
                sw.setOnCheckedChangeListener(SettingsSwitchListener(this, sw, 0))
            }
        }
        // Face unlock is refreshed after the fingerprint rows, and separately from them, since it
        // has its own visibility test.
        refreshFaceUnlock()
        findViewById<AutoSetText?>(R.id.sf_tv_lock_type_value)?.let { valueText ->
            val option = LockTypeOption.current(this)
            SRMapper.instance.set(valueText, option.labelRes)
        }
    }

    /**
     * Each pair of check icons acts like a radio group, with exactly one icon visible. INVISIBLE
     * rather than GONE keeps the rows' layout stable.
     */
    fun refreshRelockSettings() {
        val reLockAfterScreenOff = AppPreference.isReLockAfterScreenOff
        findViewById<AppCompatImageView?>(R.id.iv_re_lock_screen)?.visibility = if (reLockAfterScreenOff) View.VISIBLE else View.INVISIBLE
        findViewById<AppCompatImageView?>(R.id.iv_re_lock_app)?.visibility = if (reLockAfterScreenOff) View.INVISIBLE else View.VISIBLE

        val delayEnabled = RelockTimer.isEnabled
        findViewById<AppCompatImageView?>(R.id.iv_relock_period_off)?.visibility = if (delayEnabled) View.INVISIBLE else View.VISIBLE
        findViewById<AppCompatImageView?>(R.id.iv_relock_period_on)?.visibility = if (delayEnabled) View.VISIBLE else View.INVISIBLE

        // With the timer on, the label template receives the formatted delay. For example, 90
        // stored minutes are inserted as the hour text followed by the minute text.
        findViewById<AutoSetText?>(R.id.tv_relock_period_on_label)?.let { label ->
            label.text = if (delayEnabled) {
                SRMapper.instance.getStringValue(this, R.string.SBUA2126)
                    .replace("_value_", formatDelayMinutes(AppPreference.reLockDelayMinutes))
            } else {
                SRMapper.instance.getStringValue(this, R.string.SBUA2117)
            }
        }

        // The label shows the configured range when no-lock hours are enabled, and otherwise a
        // fixed string.
        findViewById<AutoSetText?>(R.id.tv_no_lock_hours_value)?.let { label ->
            label.text = if (NoLockHours.isEnabled) {
                NoLockHours.rangeLabel()
            } else {
                SRMapper.instance.getStringValue(this, R.string.SBUA2403)
            }
        }

        val screenOff = AppPreference.isReLockAfterScreenOff
        val timerOn = RelockTimer.isEnabled
        // Four summaries cover the combinations, and the timer-and-screen-off case is checked
        // first. Only the cases with the timer on get the delay substituted into the text.
        val summaryRes = when {
            timerOn && screenOff -> R.string.SBUA2122
            timerOn -> R.string.SBUA2121
            screenOff -> R.string.SBUA2120
            else -> R.string.SBUA2119
        }
        var summaryText = SRMapper.instance.getStringValue(this, summaryRes)
        if (timerOn) summaryText = summaryText.replace("_value_", formatDelayMinutes(AppPreference.reLockDelayMinutes))
        findViewById<AutoSetText?>(R.id.sf_tv_relock_summary)?.text = summaryText
    }

    /**
     * NudgeSettings is rebuilt from the context on each call, so the switches always show the
     * values currently stored.
     */
    private fun refreshNudgeSwitches() {
        val settings = NudgeSettings(this)
        nudgeSwitchSyncing = true
        findViewById<SwitchCompat?>(R.id.sc_nudge_push)?.isChecked = settings.isPushEnabled()
        findViewById<SwitchCompat?>(R.id.sc_nudge_home_modal)?.isChecked = settings.isHomeModalEnabled()
        nudgeSwitchSyncing = false
    }

    /**
     * The close signal from the lock overlay simply ends this screen.
     */
    override fun receiveClose() = finish()

    /**
     * Intent extra keys: the first asks onCreate to scroll to the relock section, and the second
     * also asks for the delay sheet to open. The second is read only when the first is true.
     */
    companion object {
        const val EXTRA_SCROLL_TO_RELOCK = "extra_scroll_to_relock"
        const val EXTRA_OPEN_RELOCK_DELAY_SHEET = "extra_open_relock_delay_sheet"
    }
}
