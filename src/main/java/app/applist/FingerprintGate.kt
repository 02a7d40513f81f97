/*
 * Treats a lock as configured when its stored type is not none and its password is non-empty;
 * fingerprint unlock also needs BiometricHelper to report biometric unlock as available.
 */
package app.applist

import android.content.Context
import app.biometric.BiometricHelper
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.lock.ConstLockScreen

object FingerprintGate {

    fun isConfigured(context: Context): Boolean {
        val lockType = SP.instance.getLockscreen_lockType(context)
        val lockPassword = SP.instance.getLockscreen_lockPassword(context)
        return lockType != ConstLockScreen.LOCK_TYPE.none.NUM && !lockPassword.isNullOrEmpty()
    }

    fun canUseFingerprint(context: Context): Boolean =
        isConfigured(context) && BiometricHelper.isBiometricUnlockAvailable(context)
}
