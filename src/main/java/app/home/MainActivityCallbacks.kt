/*
 * Handles MainActivity's notification permission result, its consent flow and its bottom
 * navigation taps. onConsentInfoUpdateSuccess loads the consent form, with a new instance as the
 * load listener. onConsentFormLoadSuccess stores the form on the activity and passes the consent
 * status to the ad SDK. Both consent methods need activity.consentInformation set beforehand.
 * Navigation keeps the lock tab closed while block setup is selected, and the block tab closed
 * until the lock setup conditions hold.
 */
package app.home

import android.view.MenuItem
import app.catalog.AppLockManager
import app.handler.DispatchHandler
import app.legal.ConsentDismissListener
import com.amazon.device.ads.AdRegistration
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.main.ui.MainActivity
import com.google.android.material.navigation.NavigationBarView
import notification.PhoneManagerNotifier
import androidx.activity.result.ActivityResultCallback
import com.iabtcf.decoder.TCString

class MainActivityCallbacks(private val activity: MainActivity) : ActivityResultCallback<Boolean>, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, NavigationBarView.OnItemSelectedListener {

    /**
     * A denial does nothing, and the notification is refreshed only when the foreground
     * notification preference is on.
     */
    override fun onActivityResult(granted: Boolean) {
        if (granted && AppPreference.isShowForegroundNotification) {
            PhoneManagerNotifier.notificationUpdate(activity, false)
        }
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm?) {
        // The form is stored before the status is checked, so the required branch reads it back
        // from the activity.
        activity.consentForm = consentForm
        val status = activity.consentInformation!!.getConsentStatus()
        // 0 = unknown, 2 = consent required, 3 = consent obtained
        when (status) {
            0 -> {
                AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.UNKNOWN)
            }
            2 -> {
                AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP)
                val consentForm2 = activity.consentForm
                if (consentForm2 != null) {
                    // The form is shown only in the required status, with ConsentDismissListener
                    // (kind 2) handling dismissal.
                    consentForm2.show(activity, ConsentDismissListener(activity, 2))
                }
            }
            3 -> {
                AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES)
                // Vendor IDs with consent are decoded from the stored TC string and copied into a
                // list for the ad SDK. Any status other than 0, 2 or 3 leaves the SDK unchanged.
                val decodeToken = TCString.decode(AppPreference.IABTCF_TCString)
                val vendorConsent = decodeToken.getVendorConsent()
                val arrayList = ArrayList<Int>()
                val it = vendorConsent.iterator()
                while (it.hasNext()) {
                    arrayList.add(it.next())
                }
                AdRegistration.setVendorList(arrayList)
            }
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        if (activity.consentInformation!!.isConsentFormAvailable()) {
            // DispatchHandler(2) handles a failed form load.
            UserMessagingPlatform.loadConsentForm(activity, MainActivityCallbacks(activity), DispatchHandler(2))
        }
    }

    /**
     * Returning true shows the item as selected; false keeps the previous selection.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.getItemId() == R.id.menu_app_lock) {
            if (activity.isBlockSetupSelected()) {
                activity.showBlockSetupRequiredToast()
                return false
            }
            activity.selectLockTab()
            return true
        }
        // Menu items other than the two tabs are never selected.
        if (menuItem.getItemId() != R.id.menu_app_block) {
            return false
        }
        // The block tab opens when the app state is Finish and every permission is granted, or once
        // block onboarding has started.
        if ((AppLockManager.appStateMode.value == AppStateMode.Finish && activity.hasAllPermissions()) || activity.hasBlockOnboardingStarted()) {
            activity.selectBlockTab()
            return true
        }
        activity.showLockSetupRequiredToast()
        return false
    }
}
