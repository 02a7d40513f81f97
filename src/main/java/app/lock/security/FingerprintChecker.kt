/*
 * Reports whether fingerprint unlock can be offered. It returns true only on API level M or later
 * when every check passes: the fingerprint service exists, hardware is detected, the fingerprint
 * permission is granted, the keyguard is secure and a fingerprint is enrolled. Any failed check,
 * or a NullPointerException thrown during the checks, gives false.
 */
package app.lock.security

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.syvinor.applock.appbase.application.App

internal object FingerprintChecker {

    fun isFingerprintManager() : Boolean
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing fingerprint service returns false here, before the try block is reached.
            val fingerprintManager = App.instance.applicationContext.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager? ?: return false
            try {
                return if (!fingerprintManager.isHardwareDetected()) {
                    false
                }
                //Permission
                else if (ContextCompat.checkSelfPermission(App.instance.applicationContext, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    false
                }
                //Keyguard
                else {
                    // A null KeyguardManager counts as not secure, because the safe call never
                    // equals true.
                    val keyGuard = App.instance.applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                    if (keyGuard?.isKeyguardSecure == true) {
                        //Registered
                        fingerprintManager.hasEnrolledFingerprints()
                    } else {
                        false
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        return false
    }

}
