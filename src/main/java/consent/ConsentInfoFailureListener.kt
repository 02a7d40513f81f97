package consent

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Kind 1 is the failure side of the consent-info request: the error is logged and the app goes on
 * without a consent form.
 */
class ConsentInfoFailureListener(private val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        Log.w("Consent", "consent info update failed ($kind): ${formError.message}")
    }
}
