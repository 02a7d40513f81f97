/*
 * Builds and shows a full-screen, translucent, non-cancelable dialog that explains a permission
 * with an icon, a title, a message and two buttons. Texts are applied through SRMapper. Each
 * button closes the dialog and then runs its own callback. The caller gets back the shown Dialog,
 * or null if the activity is already going away or showing the dialog failed.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.callback.ActionCallback

/**
 * Generic permission explanation dialog.
 */
@Suppress("DEPRECATION")
object PermissionGuideDialog {

    fun show(
        activity: Activity,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes btnNegative: Int,
        @StringRes btnPositive: Int,
        onNegative: ActionCallback,
        onPositive: ActionCallback,
        @DrawableRes iconRes: Int = R.drawable.ic_intro_shield_lock,
    ): Dialog? {
        // Stops before inflating anything, so a finishing or destroyed activity never gets a
        // dialog window.
        if (activity.isFinishing || activity.isDestroyed) return null

        val view = activity.layoutInflater.inflate(R.layout.dialog_permission_guide, null)
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(view)
        // Together with the next line this blocks back presses and outside taps, so only the two
        // buttons can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.apply {
            // The window fills the screen and its default background is made transparent, so the
            // inflated layout alone decides what covers the activity.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Set dynamic icon
        (view.findViewById<View>(R.id.dpg_iv_icon) as? AppCompatImageView)?.setImageResource(iconRes)

        // Set texts
        SRMapper.instance.apply {
            set(view.findViewById(R.id.dpg_tv_title), title)
            set(view.findViewById(R.id.dpg_tv_message), message)
            set(view.findViewById(R.id.dpg_btn_negative), btnNegative)
            set(view.findViewById(R.id.dpg_btn_positive), btnPositive)
        }

        // Wire clicks
        view.findViewById<AutoSetText>(R.id.dpg_btn_negative)?.setOnClickListener { btn ->
            dialog.dismiss()
            // Dismissing first means the callback runs with this dialog already closed.
            onNegative()
        }

        view.findViewById<AutoSetText>(R.id.dpg_btn_positive)?.setOnClickListener { btn ->
            dialog.dismiss()
            onPositive()
        }

        try {
            dialog.show()
        } catch (e: Exception) {
            android.util.Log.e("PermissionGuide", "guide dialog failed to show", e)
            // A failed show returns null, the same result as a dead activity, so callers handle
            // both cases alike.
            return null
        }

        return dialog
    }
}
