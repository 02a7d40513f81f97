/*
 * Receives a loaded consent form, stores it on the main activity, and copies the activity's
 * consent type into app preferences and into the AdRegistration consent status. Then, by consent
 * status, it either passes the stored vendor consents to AdRegistration or shows the form. When
 * the form is shown, dismissing it calls activity.loadForm() again. It reads
 * activity.consentInformation, so that must already be set when this callback runs.
 */
package app.lock.ui.main

import com.amazon.device.ads.AdRegistration
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.appbase.storage.AppPreference

class ConsentFormLoadListener(private val activity: MainActivity) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm?) {
        // Stored before the status branch, because the REQUIRED branch shows the form through
        // activity.consentForm, and a null form shows nothing.
        activity.consentForm = consentForm
        AppPreference.setConsentTypeGdpr(activity.consentInformation.consentType)
        when (activity.consentInformation.consentType) {
            ConsentInformation.ConsentType.NON_PERSONALIZED -> AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO)
            ConsentInformation.ConsentType.PERSONALIZED -> AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES)
            ConsentInformation.ConsentType.UNKNOWN -> AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.UNKNOWN)
        }
        // Only OBTAINED and REQUIRED are handled, so any other status leaves the form unshown.
        when (activity.consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.OBTAINED -> {
                // Hand the consented vendors from the stored TC string to Amazon
                val vendorList: MutableList<Int> = mutableListOf()
                g.i.a.d_2.decode(AppPreference.IABTCF_TCString).let {
                    it.vendorConsent.forEach { vendorList.add(it) }
                    AdRegistration.setVendorList(vendorList)
                }
            }
            ConsentInformation.ConsentStatus.REQUIRED -> {
                // Show the form; once dismissed, load it again
                AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP)
                // The dismissal callback ignores formError, so loadForm runs after every
                // dismissal, whether or not it failed.
                activity.consentForm?.show(activity, object: ConsentForm.OnConsentFormDismissedListener {
                    override fun onConsentFormDismissed(formError: FormError?) {
                        activity.loadForm()
                    }
                })
            }
        }
    }

}
