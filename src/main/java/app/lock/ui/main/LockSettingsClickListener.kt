/*
 * Opens the lock screen settings for a result under request code 1111. The fingerprint listener
 * uses the same code, so both results come back under one request code.
 */
package app.lock.ui.main

import android.content.Intent
import android.view.View
import com.syvinor.applock.business.lock.LockScreenSettingActivity

class LockSettingsClickListener(private val fragment: MainLockFragment): View.OnClickListener{

    override fun onClick(view: View?) {
        fragment.startActivityForResult(
                Intent(fragment.context, LockScreenSettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                1111
        )
    }
}
