package app.intruder

import android.view.View
import com.syvinor.applock.business.intruder.IntruderSettingActivity

/** A tap on the intruder-selfie row flips its switch. */
class IntruderShotModeRowListener(private val activity: IntruderSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.shotModeSwitch?.toggle()
    }
}
