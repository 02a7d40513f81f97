package com.syvinor.applock.business.phonemanager.largefile

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import com.syvinor.applock.R

/**
 * Asks to confirm deleting [count] selected files; [onConfirm] runs after Delete is tapped.
 */
class DeleteConfirmDialog(private val count: Int, private val onConfirm: () -> Unit) {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    fun show(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_large_file_delete)
        dialog.findViewById<TextView>(R.id.dlfd_tv_message)?.text =
            activity.getString(R.string.SBUA1259).replace("_value_", count.toString())
        dialog.findViewById<TextView>(R.id.dlfd_btn_cancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.dlfd_btn_delete)?.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }
}
