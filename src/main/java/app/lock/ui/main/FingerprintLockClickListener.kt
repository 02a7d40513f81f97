/*
 * On click, turns on fingerprint unlock in the app preferences, then opens the lock screen
 * settings for a result under request code 1111.
 */
package app.lock.ui.main

import android.content.Intent
import android.view.View
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import app.preferences.AppPreferences2

class FingerprintLockClickListener(private val fragment: MainLockFragment): View.OnClickListener{

    override fun onClick(view: View?) {
        AppPreferences2.instance.setLockUseFingerPrint(fragment.requireContext(), true)
        // With SINGLE_TOP and CLEAR_TOP, an existing settings screen in the task is brought to the
        // top and reused instead of being stacked again.
        fragment.startActivityForResult(
                Intent(fragment.context, LockScreenSettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                1111
        )
    }
}
