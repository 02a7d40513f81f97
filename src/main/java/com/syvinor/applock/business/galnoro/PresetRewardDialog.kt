/*
 * Shows a dim full-window dialog comparing the current preset's preview icon with the target
 * preset's, with cancel and confirm buttons routed to GalnoRoDialogClickListener using codes 0 and
 * 1. The constructor is private, so instances come only from show, which builds and displays the
 * dialog at once. onConfirm is public so the listener can invoke it, and showLoading switches the
 * confirm area to its loading row afterwards.
 */
package com.syvinor.applock.business.galnoro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.galnoro.GalnoRoDialogClickListener
import app.galnoro.GalnoRoPreset

/**
 * Confirmation dialog for a locked preset.
 */
class PresetRewardDialog private constructor(
    context: Context,
    val currentPreset: GalnoRoPreset?,
    val targetPreset: GalnoRoPreset,
    @JvmField val onConfirm: ActionCallback
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    companion object {
        /** Shows the dialog and returns it. */
        fun show(
            context: Context,
            currentPreset: GalnoRoPreset?,
            targetPreset: GalnoRoPreset,
            onConfirm: ActionCallback
        ): PresetRewardDialog {
            val dialog = PresetRewardDialog(context, currentPreset, targetPreset, onConfirm)
            dialog.show()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new LayoutParams replaces the window attributes entirely, keeping only the dim flag
        // with a 0.5 dim amount.
        window?.apply {
            val lp = WindowManager.LayoutParams().apply {
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.5f
            }
            attributes = lp
        }
        setContentView(R.layout.dialog_fake_icon_reward)
        findViewById<ImageView>(R.id.dfir_iv_icon_before).apply {
            // With no current preset, the before icon is hidden and only the target icon is shown.
            currentPreset?.let { setImageResource(it.previewIconRes) } ?: run { visibility = View.GONE }
        }
        findViewById<ImageView>(R.id.dfir_iv_icon_after).setImageResource(targetPreset.previewIconRes)
        findViewById<AutoSetText>(R.id.dfir_tv_title).text =
            SRMapper.instance.getStringValue(context, targetPreset.labelRes)

        findViewById<AutoSetText>(R.id.dfir_tv_message).setText(
            SRMapper.instance.getStringValue(context, R.string.SBUA2408)
        )
        findViewById<AutoSetText>(R.id.dfir_tv_confirm).setText(
            SRMapper.instance.getStringValue(context, R.string.SBUA2409)
        )
        findViewById<AutoSetText>(R.id.dfir_tv_loading).setText(
            SRMapper.instance.getStringValue(context, R.string.SBUA1094)
        )

        findViewById<AutoSetText>(R.id.dfir_btn_cancel).apply {
            text = SRMapper.instance.getStringValue(context, R.string.SBUA0015)
            setOnClickListener(GalnoRoDialogClickListener(this@PresetRewardDialog, 0))
        }
        findViewById<View>(R.id.dfir_btn_confirm).apply {
            setOnClickListener(GalnoRoDialogClickListener(this@PresetRewardDialog, 1))
        }
    }

    /** Swap CONFIRM→loading row and disable the confirm target. */
    fun showLoading() {
        // Safe calls skip any view not found, so this does nothing if the content view has no such
        // IDs.
        findViewById<View>(R.id.dfir_btn_confirm)?.apply {
            isClickable = false
            // Alpha is lowered slightly to mark the confirm button as disabled.
            alpha = 0.92f
        }
        findViewById<View>(R.id.dfir_ll_confirm)?.visibility = View.GONE
        findViewById<View>(R.id.dfir_ll_loading)?.visibility = View.VISIBLE
    }
}
