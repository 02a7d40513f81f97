package app.dialog3

import android.view.View
import android.widget.CompoundButton
import com.syvinor.applock.appbase.storage.SP

/**
 * Confirm button of [ProtectAppDeleteDialog]: turns on each offered option whose box is checked,
 * then closes the dialog.
 */
class ProtectAppConfirmClickListener(
    private val offerUninstall: Boolean,
    private val uninstallBox: CompoundButton?,
    private val offerRecent: Boolean,
    private val recentBox: CompoundButton?,
    private val dialog: ProtectAppDeleteDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = dialog.context
        if (offerUninstall && uninstallBox?.isChecked == true) {
            SP.instance.setLockWhenDeleteApp(context, true)
        }
        if (offerRecent && recentBox?.isChecked == true) {
            SP.instance.setLockRecentApps(context, true)
        }
        dialog.dismiss()
    }
}
