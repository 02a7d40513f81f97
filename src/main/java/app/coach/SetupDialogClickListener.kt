package app.coach

import android.view.View
import android.widget.CompoundButton
import app.dialog3.LockedSuccessSheet
import app.dialog3.ProtectAppDeleteDialog
import app.dialog3.RequiredAppsDialog
import dialogs.LockedSuccessSheetCallback

/**
 * Click actions of the setup dialogs, chosen by [kind]: 6 closes the locked-success sheet and tells
 * its host, 7 closes the protect-uninstall dialog, 8 flips an option checkbox, 9 closes the
 * required-apps dialog.
 */
class SetupDialogClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            6 -> {
                val sheet = target as LockedSuccessSheet
                val host = sheet.activity
                sheet.dismissAllowingStateLoss()
                (host as? LockedSuccessSheetCallback)?.onLockedSuccessSheetClosed()
            }
            7 -> (target as ProtectAppDeleteDialog).dismiss()
            8 -> {
                val box = target as CompoundButton
                box.isChecked = !box.isChecked
            }
            9 -> (target as RequiredAppsDialog).dismiss()
        }
    }
}
