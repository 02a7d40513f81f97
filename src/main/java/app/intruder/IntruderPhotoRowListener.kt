package app.intruder

import android.view.View
import com.syvinor.applock.business.intruder.IntruderSettingActivity

/** A tap on the intruder-photo row flips its switch. */
class IntruderPhotoRowListener(private val activity: IntruderSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.photoSwitch?.toggle()
    }
}
