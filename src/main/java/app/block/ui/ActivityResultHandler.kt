package app.block.ui

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.syvinor.applock.appbase.storage.SP
import app.applist.FingerprintGate

/**
 * Mode 0 expects a Boolean result and any other mode an ActivityResult. The casts fail on the
 * wrong pairing.
 */
class ActivityResultHandler(val owner: AppBlockFragment, val mode: Int) :
    ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {

                val granted = result as Boolean
                if (owner.onboardingStep == 4) owner.setOnboardingStep(owner.onboardingStep)
            }
            else -> {

                val activityResult = result as ActivityResult

                if (activityResult.resultCode == Activity.RESULT_OK) {
                    SP.instance.setLockSettingCompleted(owner.baseActivity, true)
                    // On success during step 3 with fingerprint configured, onboarding jumps
                    // straight to step 4. Every other path in step 3 moves on only once a lock is
                    // configured; otherwise step 3 stays without prompting again.
                    if (owner.onboardingStep == 3 && FingerprintGate.isConfigured(owner.baseActivity)) {
                        owner.setOnboardingStep(4); return
                    }
                }
                if (owner.onboardingStep == 3 && FingerprintGate.isConfigured(owner.baseActivity)) owner.setOnboardingStep(4)
            }
        }
    }
}
