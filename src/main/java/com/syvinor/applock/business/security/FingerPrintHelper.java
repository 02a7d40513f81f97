/*
 * A singleton that runs one biometric prompt at a time, using static state shared by every caller.
 * startAuth and startAuthStrongOnly set the strongOnly mode and call beginAuth. beginAuth cancels
 * any current prompt, keeps a weak reference to the activity, builds the title and description,
 * and asks BiometricHelper for a prompt whose callback points back here. stopAuth marks the
 * session stopped and inactive and cancels the prompt. scheduleAuth posts a task 700 ms later on
 * the main looper, but only while auth is not stopped, no task is pending and the activity is
 * still reachable. One registered listener receives onUnabled.
 */
package com.syvinor.applock.business.security;

import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import app.biometric.BiometricHelper;
import app.biometric.FingerprintAuthCallback;
import app.biometric.FingerprintResultListener;
import app.dispatch2.TaskRunner;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import app.lock.security.SecurityType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public enum FingerPrintHelper {
    instance;

    /**
     * A weak reference, so this helper does not keep a finished activity alive; scheduleAuth
     * returns early once the activity has been cleared.
     */
    public static WeakReference<FragmentActivity> activityRef = null;
    /**
     * volatile, so writes from stopAuth and beginAuth are visible to threads that read it through
     * isAuthSessionActive.
     */
    public static volatile boolean authSessionActive = false;

    /**
     * Set by scheduleAuth and cleared only by the two start methods, so at most one delayed task
     * is posted between starts.
     */
    public static boolean authScheduled = false;
    /**
     * beginAuth's own stopAuth call sets this to true and beginAuth then resets it to false, so
     * the order of those two lines matters.
     */
    public static boolean authStopped = false;
    public static FingerprintResultListener listener;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static BiometricPrompt prompt;
    public static long authStartTime = 0;
    public static boolean strongOnly = false;

    // Posts a delayed task for the current activity unless auth was stopped or a task is already pending.
    public static void scheduleAuth(FingerPrintHelper helper) {
        Reference reference;
        if (!authStopped && !authScheduled && (reference = activityRef) != null) {
            FragmentActivity activity = (FragmentActivity) reference.get();
            if (activity == null) {
                return;
            }
            authScheduled = true;
            // The task is posted on the main looper's handler after 700 ms and is given both this
            // helper and the activity.
            handler.postDelayed(new TaskRunner(helper, activity, 26), 700L);
        }
    }

    public final void beginAuth(FragmentActivity activity) {
        stopAuth();
        authStopped = false;
        activityRef = new WeakReference<>(activity);
        BiometricHelper bio = BiometricHelper.INSTANCE;
        // Merged biometrics, or face unlock when not in strong-only mode, select the SBUA2194
        // title; otherwise the title is SBUA0014.
        int titleRes = bio.isBiometricMerged(activity) || (!strongOnly && bio.isFaceUnlockEnabled(activity)) ? R.string.SBUA2194 : R.string.SBUA0014;
        SRMapper sr = SRMapper.instance;
        String title = sr.getStringValue(activity, titleRes);
        // The description is SBUA0027 when the stored lock type equals the Pattern code, and
        // SBUA0017 otherwise.
        String desc = sr.getStringValue(activity, SP.instance.getLockscreen_lockType(activity) == SecurityType.Pattern.getNo() ? R.string.SBUA0027 : R.string.SBUA0017);
        authStartTime = System.currentTimeMillis();
        int authenticatorsAllowed = strongOnly ? bio.strongOnlyAuthenticators() : bio.allowedAuthenticators(activity);
        prompt = bio.authenticate(activity, title, desc, new FingerprintAuthCallback(this), authenticatorsAllowed);
        // This is set only after the prompt is created; if authenticate throws, the flag stays
        // false from stopAuth.
        authSessionActive = true;
    }

    public void callUnabled() {
        FingerprintResultListener fingerprintResultListener = listener;
        if (fingerprintResultListener != null) {
            fingerprintResultListener.onUnabled();
        }
    }

    public void clearFingerPrintHelperListener(FingerprintResultListener listenerToClear) {
        // The listener is cleared only if the given object is the one currently registered, so a
        // caller holding an old listener leaves a newer one in place.
        if (listenerToClear != null && listener == listenerToClear) {
            listener = null;
        }
    }

    public boolean isAuthSessionActive() {
        return authSessionActive;
    }

    public void setFingerPrintHelperListener(FingerprintResultListener newListener) {
        listener = newListener;
    }

    public void startAuth(FragmentActivity activity) {
        // Clearing this lets scheduleAuth post again after a fresh start.
        authScheduled = false;
        strongOnly = false;
        beginAuth(activity);
    }

    public void startAuthStrongOnly(FragmentActivity activity) {
        authScheduled = false;
        strongOnly = true;
        beginAuth(activity);
    }

    public void stopAuth() {
        authStopped = true;
        authSessionActive = false;
        try {
            BiometricPrompt currentPrompt = prompt;
            if (currentPrompt != null) {
                currentPrompt.cancelAuthentication();
                // The prompt is cleared only after cancelAuthentication returns; if cancelling
                // throws, the field keeps the old prompt.
                prompt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
