/*
 * Runs the screen where a preset from GalnoRoPresetManager is picked from a four-column grid, with
 * a title bar and a one-entry overflow menu. Default presets are applied at once. Any other preset
 * opens PresetRewardDialog, and confirming it records the preset id in pendingPresetId and shows a
 * rewarded ad. When the ad grants its reward, the id is written to AppPreference. onResume applies
 * the pending id after checking consumeEarned, and onCreate applies a stored id that onResume
 * never handled. An instruction panel is shown only the first time, guarded by an SP flag.
 */
package com.syvinor.applock.business.galnoro

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidbase.analytics.EventNames
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.AdZoneResolver
import app.ads.banner.RewardAdController
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import base.WindowStyleHost
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.locale2.AppLocales
import app.galnoro.GalnoRoItemClickListener
import app.galnoro.GalnoRoPresetAdapter
import app.galnoro.GalnoRoPresetManager
import app.galnoro.GalnoRoSettingClickListener
import app.galnoro.OverlayLayoutClickListener
import app.toast.ToastHelper as Toaster

class GalnoRoSettingActivity : WindowStyleHost() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Read from GalnoRoPresetManager in onCreate and changed only by applyPreset after the manager
     * accepts a preset; it is mirrored into presetAdapter.selectedId and drives refreshPresetInfo.
     */
    @JvmField var selectedPresetId: String = "default"
    /**
     * Set when the reward dialog is confirmed, copied into AppPreference by persistEarned, and
     * read and cleared by onResume.
     */
    private var pendingPresetId: String? = null
    private lateinit var presetAdapter: GalnoRoPresetAdapter
    private var rewardLoader: RewardAdController? = null
    private var rewardDialog: PresetRewardDialog? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fake_icon_setting_activity)

        // Must run before currentPresetId so the selection read next reflects migrated state.
        GalnoRoPresetManager.migrateLegacyStateIfNeeded(this)
        selectedPresetId = GalnoRoPresetManager.currentPresetId(this)

        SRMapper.instance.set(findViewById(R.id.ahri_tv_title), R.string.SBUA0070)
        findViewById<AutoSetText>(R.id.ahri_tv_title).gravity = Gravity.START or Gravity.CENTER_VERTICAL

        findViewById<ImageView>(R.id.ahri_iv_left_btn)
            .setImageResource(R.drawable.appbar_back_gray)
        findViewById<LinearLayout>(R.id.ahri_ll_left_btn).setOnClickListener(
            GalnoRoSettingClickListener(this, 0)
        )

        val appbarMenu = findViewById<FrameLayout>(R.id.fisa_fl_appbar_menu)
        // Starts hidden; the second right-hand button passes it to OverlayLayoutClickListener.
        appbarMenu?.visibility = View.GONE
        findViewById<ImageView>(R.id.ahri_iv_right_btn_second)
            .setImageDrawable(getDrawable(R.drawable.appbar_more_ic_gray))
        findViewById<LinearLayout>(R.id.ahri_ll_right_btn_second)
            .setOnClickListener(OverlayLayoutClickListener(appbarMenu, 0))

        val menuItems = arrayOf(SRMapper.instance.getStringValue(this, R.string.SBUA0077))
        val appbarMenuListView = findViewById<ListView>(R.id.fisa_lv_appbar_menu)
        appbarMenuListView.adapter = ArrayAdapter(this, R.layout.lock_appbar_munu_item, R.id.lami_textview, menuItems)
        appbarMenuListView.onItemClickListener =
            GalnoRoItemClickListener(this, appbarMenu)

        // Default presets bypass the dialog and are logged with how "direct".
        presetAdapter = GalnoRoPresetAdapter { preset ->
            if (preset.isDefault) {
                applyPreset(preset.id, how = "direct")
                return@GalnoRoPresetAdapter
            }
            val current = GalnoRoPresetManager.findById(selectedPresetId)
            // Any earlier dialog is dismissed first, so the field holds at most one live dialog.
            rewardDialog?.dismiss()
            rewardDialog = PresetRewardDialog.show(this, current, preset) {
                pendingPresetId = preset.id
                // The empty callback ignores the ad result here; onResume decides whether the
                // preset is applied.
                rewardLoader?.show {}
            }
        }
        presetAdapter.selectedId = selectedPresetId

        val presetRecyclerView = findViewById<RecyclerView>(R.id.fisa_rv_presets)
        presetRecyclerView.layoutManager = GridLayoutManager(this, 4)
        presetRecyclerView.adapter = presetAdapter

        refreshPresetInfo()

        // Apply a stored earned preset, then clear it.
        val earned = AppPreference.galnoRoRewardEarnedPreset
        // A stored id is cleared even when it is already selected, so it is never applied again on
        // a later launch.
        if (earned.isNotEmpty()) {
            AppPreference.galnoRoRewardEarnedPreset = ""
            if (earned != selectedPresetId) applyPreset(earned, "earned")
        }

        // An earned reward is stored with its preset id; onResume applies it once the ad closes,
        // and a later onCreate applies a stored one that onResume missed.
        rewardLoader = RewardAdController(
            activity = this,
            zone = AdZoneResolver.rewardGalnoRo(this),
            persistEarned = { AppPreference.galnoRoRewardEarnedPreset = pendingPresetId ?: "" }
        ).also {
            // Preloads only when the controller reports itself active; otherwise show may have no
            // ad ready.
            if (it.isActive()) {
                it.preload()
            }
        }

        val sp = SP.instance
        // Everything below runs only until the flag is set. The reward loader is created above
        // this point so an early return does not skip it.
        if (sp.get_isGalnoRoView(this)) return

        val galnoRoInstructionVisaulLayout = findViewById<LinearLayout>(R.id.fobowt_ll)
        galnoRoInstructionVisaulLayout.visibility = View.VISIBLE
        galnoRoInstructionVisaulLayout.requestFocus()

        val galnoRoInstructionText = findViewById<AutoSetText>(R.id.fobowt_tv__btn)
        galnoRoInstructionText.setOnClickListener(
            GalnoRoSettingClickListener(this, 1)
        )
        // The flag is set as soon as the panel is shown, so it appears once even if the user never
        // taps it.
        sp.set_isGalnoRoView(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissRewardDialog()
        rewardLoader?.destroy()
        rewardLoader = null
    }

    override fun onResume() {
        super.onResume()
        // Resumes without a confirmed dialog do nothing. The id is cleared before the check, so
        // each confirmation is handled at most once.
        val targetId = pendingPresetId ?: return
        pendingPresetId = null
        // On success the stored copy is cleared too, so the next onCreate does not apply the same
        // preset a second time.
        if (rewardLoader?.consumeEarned() == true) {
            AppPreference.galnoRoRewardEarnedPreset = ""
            applyPreset(targetId, "earned")
        } else {
            // Shown when the ad closed without granting its reward.
            Toaster.show(SRMapper.instance.getStringValue(this, R.string.SBUA2410))
        }
    }

    private fun applyPreset(presetId: String, how: String) {
        // If the manager rejects the id, the selection, the views and the analytics all stay
        // unchanged.
        if (!GalnoRoPresetManager.applyPreset(this, presetId)) return
        selectedPresetId = presetId
        presetAdapter.selectedId = presetId
        refreshPresetInfo()
        // The event name embeds the id: applying "default" logs "v1_fake_icon_select_default".
        AnalyticsLogger.logEvent(AnalyticsEvent("v1_fake_icon_select_" + presetId))
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v2_galnoro_reward_applied.name, mapOf("how" to how))
        )
    }

    private fun dismissRewardDialog() {
        val dialog = rewardDialog
        // Dismisses only a showing dialog. The reference is dropped in every
        // case.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        rewardDialog = null
    }

    private fun refreshPresetInfo() {
        // An unknown id leaves the message and hint views as they are.
        val preset = GalnoRoPresetManager.findById(selectedPresetId) ?: return
        findViewById<AutoSetText>(R.id.fisa_tv_message).setText(
            SRMapper.instance.getStringValue(this, R.string.SBUA0076)
        )
        findViewById<AutoSetText>(R.id.fisa_tv_launcher_hint).visibility =
            if (preset.isDefault) View.GONE else View.VISIBLE
    }
}
