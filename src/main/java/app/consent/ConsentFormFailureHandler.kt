/*
 * Logs a failed consent form load under PolicyActivity's tag as the bracketed error code then the
 * message, taking no other action.
 */
package app.consent

import android.util.Log
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.business.privacypolicy.PolicyActivity

internal object ConsentFormFailureHandler : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(e: FormError) {
        Log.e(PolicyActivity.TAG, "loadForm " + "FormError[" + e.errorCode + "]" + " " + e.message)
    }
}
