/*
 * Maps BiometricPrompt outcomes onto FingerPrintHelper's shared static state and its registered
 * FingerprintResultListener. An error or a success clears the helper's authSessionActive flag. A
 * plain non-match leaves the flag set, because the prompt stays open after onAuthenticationFailed.
 * Each error code leads to one of three outcomes: schedule a new attempt, give up through
 * helper.callUnabled, or report the system message as a failed result.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

import com.syvinor.applock.business.security.FingerPrintHelper;

import app.toast.ToastHelper;

/**
 * Callback BiometricPrompt untuk FingerPrintHelper.
 */
public final class FingerprintAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final FingerPrintHelper helper;

    public FingerprintAuthCallback(FingerPrintHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        FingerPrintHelper.authSessionActive = false;
        // Any code not listed below falls to default and reaches the listener as a failure
        // carrying the system message.
        switch (errorCode) {
            case BiometricPrompt.ERROR_CANCELED:
                FingerPrintHelper.scheduleAuth(helper);
                break;
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                helper.callUnabled();
                // The lockout and no-hardware cases also show the system message as a toast after
                // giving up.
                ToastHelper.show(errString.toString());
                break;
            case BiometricPrompt.ERROR_USER_CANCELED:
                // A cancel within 300 ms of FingerPrintHelper.authStartTime is retried. For
                // example, a cancel 120 ms after the start reschedules, while one at 500 ms gives
                // up via callUnabled.
                if (System.currentTimeMillis() - FingerPrintHelper.authStartTime < 300) {
                    // Dibatalkan segera setelah dimulai — jadwalkan ulang autentikasi
                    FingerPrintHelper.scheduleAuth(helper);
                } else {
                    helper.callUnabled();
                }
                break;
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                helper.callUnabled();
                break;
            default:
                FingerprintResultListener listener = FingerPrintHelper.listener;
                if (listener != null) {
                    listener.onResultAuth(errString.toString(), false);
                }
                break;
        }
    }

    @Override
    public void onAuthenticationFailed() {
        FingerprintResultListener listener = FingerPrintHelper.listener;
        // An empty message here makes FingerprintResultHandler substitute its own failure text.
        if (listener != null) listener.onResultAuth("", false);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        FingerPrintHelper.authSessionActive = false;
        FingerprintResultListener listener = FingerPrintHelper.listener;
        if (listener != null) listener.onResultAuth("", true);
    }
}
