/*
 * Shows a dimmed, translucent dialog offering extra protection options: an uninstall lock and,
 * when remote config and the device allow it, a recent-apps lock. The companion's offer checks
 * decide which option rows are visible and how they start out checked. The confirm button hands
 * both offer flags and both checkboxes to its click listener. Without the recent-apps offer the
 * dialog falls back to a legacy message layout, whose hidden uninstall checkbox still records
 * whether the uninstall lock applies.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import app.jalnobex.RecentAppsRemapper
import app.applist2.PackageInstallerGuard
import app.callback.ActionCallback
import app.coach.SetupDialogClickListener
import app.config.RemoteConfigReader
import com.syvinor.applock.device.DeviceGroupProvider

import com.syvinor.applock.R
import com.syvinor.applock.feature.duplicatefile.DuplicateFileDismissListener

class ProtectAppDeleteDialog(
    context: Context,
    val dismissCallback: ActionCallback? = null
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    companion object {

        /** True when the dialog offers the recent-apps option: needs the remote flag and a supported device. */
        fun offersRecentAppsLock(): Boolean =
            RemoteConfigReader.isAdditionalSecurityDialogEnabled()
                && RecentAppsRemapper.isSupportedDevice()

        /** False for device groups listed in the except-device list. */
        fun offersUninstallLock(): Boolean =
            PackageInstallerGuard.getExceptDevice()
                .contains(DeviceGroupProvider.getDeviceGroup()).not()

        /** Shows [row] with [checkbox] set to [checked] when [offer]; otherwise hides it unchecked. */
        fun bindOptionRow(row: View?, checkbox: AppCompatCheckBox?, offer: Boolean, checked: Boolean) {
            // Leaves everything untouched when either view is missing from the layout.
            if (row == null || checkbox == null) return
            if (offer) {
                row.visibility = View.VISIBLE
                checkbox.isChecked = checked
                row.setOnClickListener(SetupDialogClickListener(checkbox, 8))
            } else {
                row.visibility = View.GONE
                // Hidden rows are always reset to unchecked, whatever checked was passed.
                checkbox.isChecked = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // A fresh LayoutParams replaces all existing window attributes, keeping only the dim
            // flag and a dim amount of 0.5.
            val lp = WindowManager.LayoutParams()
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.5f
            window?.attributes = lp
        }

        setContentView(R.layout.dialog_protect_app_delete)

        val offerUninstall = offersUninstallLock()
        val offerRecent = offersRecentAppsLock()

        val rlUninstall = findViewById<View>(R.id.dpad_rl_uninstall)
        val rlRecent = findViewById<View>(R.id.dpad_rl_recent)
        val cbUninstall = findViewById<AppCompatCheckBox>(R.id.dpad_cb_uninstall)
        val cbRecent = findViewById<AppCompatCheckBox>(R.id.dpad_cb_recent)

        // The recent-apps offer alone selects the layout; the uninstall offer only decides whether
        // the uninstall row appears inside it.
        if (offerRecent) {
            // Both options: uninstall lock (checked) only where offered, recent apps unchecked.
            bindOptionRow(rlUninstall, cbUninstall,
                offer = offerUninstall, checked = true)
            bindOptionRow(rlRecent, cbRecent,
                offer = true, checked = false)
        } else {
            // Legacy layout without options; the hidden uninstall box still carries the offer.
            findViewById<TextView>(R.id.dpad_tv_title)?.setText(R.string.SBUA1031)
            findViewById<View>(R.id.dpad_tv_legacy_message)?.visibility = View.VISIBLE
            bindOptionRow(rlUninstall, cbUninstall, offer = false, checked = false)
            bindOptionRow(rlRecent, cbRecent, offer = false, checked = false)
            // Set after bindOptionRow has just unchecked it, so the confirm listener sees true
            // wherever the uninstall lock is offered, even though the row stays hidden.
            cbUninstall?.isChecked = offerUninstall
        }

        findViewById<TextView>(R.id.dpad_tv_left_btn).apply {
            setOnClickListener(SetupDialogClickListener(this@ProtectAppDeleteDialog, 7))
        }
        findViewById<TextView>(R.id.dpad_tv_right_btn).apply {
            setOnClickListener(
                ProtectAppConfirmClickListener(offerUninstall, cbUninstall, offerRecent, cbRecent, this@ProtectAppDeleteDialog)
            )
        }
        setOnDismissListener(DuplicateFileDismissListener(this, 7))
    }
}
