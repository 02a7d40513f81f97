/*
 * Works out which autofill setup step is still missing and opens the matching screen. bannerState
 * first checks whether the system autofill service belongs to this app, then reads Chrome's
 * third-party autofill flag. launchSetup turns that state into an activity launch. The device
 * group chooses the guide title and whether the in-app guide replaces the system picker.
 */
package com.syvinor.applock.feature.passwordmanager

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.syvinor.applock.device.DeviceGroupProvider
import app.image2.LauncherUtils
import com.syvinor.applock.R
import com.syvinor.applock.device.DeviceGroup

/**
 * Manages autofill provider setup for Password Manager.
 */
object PwmAutofillSetupHelper {

    /**
     * HIDDEN covers two cases: this app is the provider and Chrome allows third-party autofill, or
     * Chrome's state is unknown.
     */
    enum class BannerState {
        NEED_SYSTEM_AUTOFILL,
        NEED_CHROME_THIRD_PARTY,
        HIDDEN,
    }

    /**
     * OPPO, Realme and OnePlus share one title, as do Vivo and iQOO, and every other group gets
     * the default.
     */
    fun guideTitleRes(): Int = when (DeviceGroupProvider.deviceGroup) {
        DeviceGroup.SAMSUNG -> R.string.SBUA1881
        DeviceGroup.XIAOMI -> R.string.SBUA1880
        DeviceGroup.OPPO, DeviceGroup.REALME, DeviceGroup.ONEPLUS -> R.string.SBUA1882
        DeviceGroup.VIVO, DeviceGroup.IQOO -> R.string.SBUA1883
        else -> R.string.SBUA1884
    }

    // Returns null when Chrome is not installed or its setting can't be read.
    fun isChromeThirdPartyAutofillEnabled(context: Context): Boolean? {
        // A missing Chrome gives null (unknown) rather than false, so bannerState never asks for
        // the Chrome step.
        if (!LauncherUtils.isPackageInstalled("com.android.chrome")) return null
        return try {
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.android.chrome.AutofillThirdPartyModeContentProvider")
                .path("autofill_third_party_mode")
                .build()
            // A null cursor means the provider could not be resolved, which also counts as
            // unknown.
            val cursor = context.contentResolver.query(
                uri, arrayOf("autofill_third_party_state"), null, null, null,
            ) ?: return null
            cursor.use {
                // An empty cursor or a missing column gives null. Only a stored 1 counts as
                // enabled, so 0 gives false.
                if (!it.moveToFirst()) return@use null
                val idx = it.getColumnIndex("autofill_third_party_state")
                if (idx < 0) return@use null
                it.getInt(idx) == 1
            }
        } catch (_: Exception) {
            null
        }
    }

    fun isOurProvider(context: Context): Boolean {
        // If no service is set, orEmpty turns the result into an empty string, which fails the
        // prefix test.
        val service = Settings.Secure.getString(
            context.contentResolver, "autofill_service"
        ).orEmpty()
        // The setting holds "package/class". Keeping the slash in the prefix stops
        // "com.syvinor.applockpro/…" from matching "com.syvinor.applock".
        return service.startsWith(context.packageName + "/")
    }

    fun isOurProviderOrLegacy(context: Context): Boolean =
        isOurProvider(context)

    /**
     * The Chrome check runs only once this app is the provider. Comparing with == false lets null
     * fall through: when Chrome is missing the state is HIDDEN, and when Chrome stores 0 it is
     * NEED_CHROME_THIRD_PARTY.
     */
    fun bannerState(context: Context): BannerState = when {
        !isOurProviderOrLegacy(context) -> BannerState.NEED_SYSTEM_AUTOFILL
        isChromeThirdPartyAutofillEnabled(context) == false -> BannerState.NEED_CHROME_THIRD_PARTY
        else -> BannerState.HIDDEN
    }

    fun launchSetup(context: Context) {
        when (bannerState(context)) {
            BannerState.NEED_SYSTEM_AUTOFILL -> {
                if (shouldShowOemGuide()) {
                    context.startActivity(Intent(context, PwmAutofillSetupGuideActivity::class.java))
                } else {
                    openProviderPicker(context)
                }
            }
            BannerState.NEED_CHROME_THIRD_PARTY -> {
                openChromeAutofillSettings(context)
            }
            // Setup is already complete here, but it still takes the same route as
            // NEED_SYSTEM_AUTOFILL.
            BannerState.HIDDEN -> {
                if (shouldShowOemGuide()) {
                    context.startActivity(Intent(context, PwmAutofillSetupGuideActivity::class.java))
                } else {
                    openProviderPicker(context)
                }
            }
        }
    }

    /**
     * Opens Chrome's third-party autofill setting page where user can enable third-party password managers.
     */
    fun openChromeAutofillSettings(context: Context) {
        // Tries Chrome's own preferences screen first. If that throws, it opens Chrome normally,
        // and if that throws too, it opens general Settings. A null launch intent means nothing
        // opens at all.
        try {
            val intent = Intent("android.intent.action.APPLICATION_PREFERENCES").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_APP_BROWSER)
                addCategory(Intent.CATEGORY_PREFERENCE)
                setPackage("com.android.chrome")
            }
            context.startActivity(intent)
        } catch (_: Exception) {
            try {
                val launchIntent = context.packageManager
                    .getLaunchIntentForPackage("com.android.chrome")
                if (launchIntent != null) {
                    context.startActivity(launchIntent)
                }
            } catch (_: Exception) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    fun openProviderPicker(context: Context) {
        try {
            // The package URI names this app as the requested autofill service. If starting the
            // activity throws, general Settings opens instead.
            val intent = Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE).apply {
                data = Uri.parse("package:" + context.packageName)
            }
            context.startActivity(intent)
        } catch (_: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * For these OEM groups, launchSetup opens the in-app guide activity instead of the system
     * picker.
     */
    fun shouldShowOemGuide(): Boolean =
        when (DeviceGroupProvider.deviceGroup) {
            DeviceGroup.XIAOMI,
            DeviceGroup.REALME, DeviceGroup.OPPO, DeviceGroup.ONEPLUS,
            DeviceGroup.VIVO, DeviceGroup.IQOO,
            DeviceGroup.SAMSUNG,
                -> true
            else -> false
        }
}
