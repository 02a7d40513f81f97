/*
 * Handles a consent form that loaded: the form is kept on the PolicyActivity, the consent type is
 * saved to preferences, and the GDPR button row is shown when consent is required or already
 * obtained. Once consent is obtained, the stored IAB TCF string is decoded and the vendor IDs it
 * grants consent to become AdRegistration's vendor list. activity.consentInformation must be set
 * before the form loads, or the !! reads throw.
 */
package app.consent

import android.widget.LinearLayout
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.amazon.device.ads.AdRegistration
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.iabtcf.decoder.TCString
import com.syvinor.applock.R
import com.syvinor.applock.business.privacypolicy.PolicyActivity

internal class ConsentFormSuccessHandler(private val activity: PolicyActivity) :
        UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        activity.consentForm = form
        // Preference 저장(set)
        AppPreferences.consentTypeGdpr = activity.consentInformation!!.consentType

        // NOT_REQUIRED and UNKNOWN statuses leave the row as it is.
        if (ConsentInformation.ConsentStatus.REQUIRED == activity.consentInformation!!.consentStatus) {
            // GDPR 동의 관련 버튼 보이기
            activity.findViewById<LinearLayout>(R.id.pa_ll_gdpr).visibility = LinearLayout.VISIBLE
        } else if (ConsentInformation.ConsentStatus.OBTAINED == activity.consentInformation!!.consentStatus) {
            // GDPR 동의 관련 버튼 보이기
            activity.findViewById<LinearLayout>(R.id.pa_ll_gdpr).visibility = LinearLayout.VISIBLE

            // 동의 받은 Vendor IDs Amazon API에 등록
            val vendorConsents: MutableList<Int> = ArrayList()

            val tcString = TCString.decode(AppPreferences.IABTCF_TCString)
            for (vendorId in tcString.vendorConsent.iterator()) {
                vendorConsents.add(vendorId)
            }

            AdRegistration.setVendorList(vendorConsents)
        }
    }
}
