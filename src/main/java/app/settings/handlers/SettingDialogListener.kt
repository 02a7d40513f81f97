/*
 * Handles item taps from dialogs. In mode 0 the target is the settings activity, and the tapped
 * index chooses between picking a new lock-screen background and clearing it. Every other mode
 * casts the target and passes it, with the dialog, to w_2.a.
 */
package app.settings.handlers

import android.content.DialogInterface
import com.syvinor.applock.business.setting.SettingActivity
import com.vungle.ads.internal.presenter.w_2
import app.image2.LockScreenBgStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly as j_2

class SettingDialogListener(
    val target: Any,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, `which`: Int) {
        when (mode) {
            0 -> {
                val target = target as SettingActivity
                when {
                    // Item 0 launches the photo picker. Any other index clears the stored
                    // background and has the activity redraw it.
                    `which` == 0 -> {
                        target.activityResultLauncher.launch(PickVisualMediaRequest(j_2))
                    }
                    else -> {
                        LockScreenBgStore.clear(target)
                        target.refreshLockBackground()
                    }
                }
            }
            else -> {
                // Any mode other than 0 passes the same dialog straight on.
                val target = target as w_2
                w_2.a(target, dialog)
            }
        }
    }
}
