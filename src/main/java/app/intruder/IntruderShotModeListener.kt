package app.intruder

import android.widget.CompoundButton
import com.syvinor.applock.appbase.storage.AppPreference

/** Stores the intruder-selfie switch. */
class IntruderShotModeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppPreference.intruderShotMode = isChecked
    }
}
