package protection

import app.biometric.SecurityListener as SecurityViewListener
import app.intruder.WrongEntryAlarm
import com.syvinor.applock.business.lock.LockScreenUnlockActivity

/** Unlock results of the unlock screen's security view. */
class SecurityListener(private val activity: LockScreenUnlockActivity) : SecurityViewListener {

    override fun onSucessUnLock() {
        activity.launchPostUnlockTarget()
    }

    /** The alarm sounds when the allowed wrong entries are used up. */
    override fun onWrongPassword() {
        activity.intruderChancesAllowed--
        if (activity.intruderChancesAllowed == 0) {
            WrongEntryAlarm.onAttemptLimitReached(activity)
        }
    }

    /** Fingerprint could not be used, so the stored lock type is shown instead. */
    override fun onChangeSecurityMode() {
        activity.biometricAvailable = false
        activity.getSecurityScreenView()
    }

    override fun onSecurityInfo(lockType: Int, password: String) {
    }
}
