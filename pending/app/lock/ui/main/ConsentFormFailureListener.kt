/*
 * Logs a failed consent form load with its error code and message under the main activity's tag,
 * and takes no other action.
 */
package app.lock.ui.main

import android.util.Log
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.business.main.ui.MainActivity

object ConsentFormFailureListener : UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(e: FormError) {
        Log.e(MainActivity.TAG, "loadForm FormError[${e.errorCode}] ${e.message}")
    }
}
