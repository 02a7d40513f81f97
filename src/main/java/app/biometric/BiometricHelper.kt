package app.biometric

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.config.RemoteConfigReader
import com.syvinor.applock.appbase.storage.SP
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Biometric and face-unlock availability checks.
 *
 * Face unlock requires the user's stored toggle, the device face feature, a
 * manufacturer listed by [RemoteConfigReader.getFaceUnlockManufacturers] and a
 * manufacturer not listed by [RemoteConfigReader.getBiometricMergedManufacturers].
 */
object BiometricHelper {

    /** Authenticator combination that includes weak face unlock paths. */
    fun allowedAuthenticators(context: Context): Int {
        // BIOMETRIC_WEAK also accepts strong sensors, so turning on face unlock widens the
        // accepted set rather than swapping it.
        return if (isFaceUnlockEnabled(context)) {
            BIOMETRIC_WEAK
        } else {
            BIOMETRIC_STRONG
        }
    }

    /** Always excludes `BIOMETRIC_WEAK`. */
    fun strongOnlyAuthenticators(): Int = BIOMETRIC_STRONG

    /**
     * Wraps [BiometricManager.canAuthenticate]. Defaults to [allowedAuthenticators]
     * but callers can override (e.g. [strongOnlyAuthenticators]).
     */
    @JvmOverloads
    fun canAuthenticate(context: Context, authenticators: Int = allowedAuthenticators(context)): Int {
        return BiometricManager.from(context).canAuthenticate(authenticators)
    }

    fun canAuthenticateStrong(context: Context): Boolean {
        return canAuthenticate(context, BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * True when fingerprint or face unlock is turned on and the device can
     * authenticate with [allowedAuthenticators] right now.
     */
    fun isBiometricUnlockAvailable(context: Context): Boolean {
        // The fingerprint toggle alone passes this gate. The face toggle counts only when
        // isFaceUnlockEnabled holds.
        val stored = SP.instance.getLockUseFingerPrint(context) || isFaceUnlockEnabled(context)
        if (!stored) return false
        // With face enabled, this check uses weak authenticators, so a device with only face
        // enrolled can pass.
        return canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Stored face-unlock toggle, device support and a separate face option
     * must all hold.
     */
    fun isFaceUnlockEnabled(context: Context): Boolean {
        return SP.instance.getLockUseFaceUnlock(context) &&
            isFaceUnlockSupportedOnDevice(context) &&
            isFaceSeparable()
    }

    /**
     * True iff the device has the face feature, its manufacturer is in the
     * face-unlock list and weak biometrics can authenticate.
     * The stored toggle is not consulted.
     */
    fun isFaceUnlockSupportedOnDevice(context: Context): Boolean {
        val packageManager = context.packageManager
        // Cheap local checks run first; the canAuthenticate query runs last.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) return false

        val allowlist = RemoteConfigReader.getFaceUnlockManufacturers()
        // An empty remote list turns face unlock off on every device.
        if (allowlist.isEmpty()) return false

        // Locale.ROOT keeps lower-casing stable under locales such as Turkish.
        val deviceManufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        // Matching is exact equality, so entries must already be lower-case. Blank entries never
        // match.
        val manufacturerAllowed = allowlist.any { prefix ->
            prefix.isNotBlank() && deviceManufacturer == prefix
        }
        if (!manufacturerAllowed) return false

        return canAuthenticate(context, BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * True when face unlock is supported but the manufacturer is listed in
     * [RemoteConfigReader.getBiometricMergedManufacturers].
     */
    fun isBiometricMerged(context: Context): Boolean {
        // When this is true, isFaceSeparable is false, so isFaceUnlockEnabled never reports face
        // unlock as on.
        return isFaceUnlockSupportedOnDevice(context) && !isFaceSeparable()
    }

    /**
     * True unless the device manufacturer (lower-cased) matches an entry in
     * [RemoteConfigReader.getBiometricMergedManufacturers].
     */
    fun isFaceSeparable(): Boolean {
        val mergedManufacturers = RemoteConfigReader.getBiometricMergedManufacturers()
        val deviceManufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        // An empty or unset list makes every device separable.
        return mergedManufacturers.none { it.isNotBlank() && deviceManufacturer == it }
    }

    /**
     * Builds and shows a [BiometricPrompt] with the given title, negative button
     * text and authenticators.
     */
    @JvmOverloads
    fun authenticate(
        activity: FragmentActivity,
        title: String,
        negativeText: String,
        callback: BiometricPrompt.AuthenticationCallback,
        authenticators: Int = allowedAuthenticators(activity)
    ): BiometricPrompt {
        // No confirmation tap, so passive face unlock succeeds as soon as it matches. A negative
        // button cannot be combined with DEVICE_CREDENTIAL in authenticators.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(negativeText)
            .setAllowedAuthenticators(authenticators)
            .setConfirmationRequired(false)
            .build()

        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            callback
        )
        // The prompt is returned so the caller can cancel it later.
        prompt.authenticate(promptInfo)
        return prompt
    }

    /** Security settings intent, or null when nothing can handle it. */
    fun faceEnrollIntent(context: Context): Intent? {
        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        // Returning null lets callers hide the entry point when no settings screen handles the
        // action.
        if (intent.resolveActivity(context.packageManager) != null) return intent
        return null
    }
}
