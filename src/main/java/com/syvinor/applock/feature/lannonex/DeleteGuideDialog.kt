/*
 * Shows a full-screen translucent delete guide whose text depends on the device group and Android
 * version, and calls onConfirm once the dialog is dismissed. The guide is first built as a
 * GuideContent and then bound into dialog_delete_guide, where the second-step row is shown only
 * when step2 exists.
 */
package com.syvinor.applock.feature.lannonex

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.device.DeviceGroupProvider

object DeleteGuideDialog {

    fun show(context: Context, onConfirm: () -> Unit) {
        val guide = when {
            // Branch order matters: Samsung on API 35 or higher gets two steps, and this case must
            // be tested before the plain Samsung case below, which would otherwise match first.
            DeviceGroupProvider.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> GuideContent(
                step1 = context.getString(R.string.SBUA1166),
                step2 = context.getString(R.string.SBUA1167)
            )
            DeviceGroupProvider.isSamsung() -> GuideContent(
                step1 = context.getString(R.string.SBUA1168)
            )
            DeviceGroupProvider.isXiaomiGroup() || DeviceGroupProvider.isVivoGroup() || DeviceGroupProvider.isIqoo() -> GuideContent(
                step1 = context.getString(R.string.SBUA1169)
            )
            else -> GuideContent(
                step1 = context.getString(R.string.SBUA1168)
            )
        }

        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_delete_guide)
        dialog.window?.apply {
            // Fresh LayoutParams replace the window attributes, and FLAG_DIM_BEHIND with dimAmount
            // 0 leaves the background undimmed.
            val lp = WindowManager.LayoutParams().apply {
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0f
            }
            attributes = lp
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.ddg_tv_step1).text = guide.step1
        val llStep2 = dialog.findViewById<LinearLayout>(R.id.ddg_ll_step2)
        val tvStep2 = dialog.findViewById<TextView>(R.id.ddg_tv_step2)
        if (guide.step2 != null) {
            llStep2.visibility = View.VISIBLE
            tvStep2.text = guide.step2
        } else {
            llStep2.visibility = View.GONE
        }

        dialog.findViewById<View>(R.id.ddg_root).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ddg_btn_confirm).setOnClickListener {
            dialog.dismiss()
        }
        // Runs onConfirm on every dismissal, whether it comes from the root tap, the confirm
        // button or back, so every exit continues the flow.
        dialog.setOnDismissListener { onConfirm() }

        dialog.show()
    }
}
