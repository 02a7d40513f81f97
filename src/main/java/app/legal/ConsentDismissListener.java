/*
 * Reacts to the consent form being closed by loading a fresh consent form, so one is ready to show
 * again. The step chosen at construction picks both the host type and the listeners: steps 0 and 1
 * reload for a PolicyActivity with PolicyConsentLoadedListener, with step 0 logging the dismissal
 * error first. Any other step reloads for a MainActivity with MainActivityCallbacks.
 */
package app.legal;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.privacypolicy.PolicyActivity;

import app.dispatch2.ModeDispatcher;
import app.handler.DispatchHandler;
import app.home.MainActivityCallbacks;
import base.ActivityBase;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ActivityBase host;
    /**
     * Selects the branch in onConsentFormDismissed, and the host passed with it must match, since
     * each branch casts host and a mismatch throws ClassCastException.
     */
    public final int step;


    public ConsentDismissListener(ActivityBase host, int step) {
        this.step = step;
        this.host = host;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        switch (step) {
            case 0: {
                PolicyActivity activity = (PolicyActivity) host;
                String tag = PolicyActivity.TAG;
                String message = "is null";
                // With no error both parts fall back to text, giving "loadForm show FormError[is
                // null] is null"; error code 2 with a null message gives "FormError[2] is null".
                Object errorCode = formError != null ? Integer.valueOf(formError.getErrorCode()) : "is null";
                if (formError != null) {
                    String errorMessage = formError.getMessage();
                    if (errorMessage != null) {
                        message = errorMessage;
                    }
                }
                Log.e(tag, "loadForm show FormError[" + errorCode + "] " + message);
                UserMessagingPlatform.loadConsentForm(activity, new PolicyConsentLoadedListener(activity), new ModeDispatcher(3));
                return;
            }
            case 1: {
                PolicyActivity activity = (PolicyActivity) host;
                UserMessagingPlatform.loadConsentForm(activity, new PolicyConsentLoadedListener(activity), new ModeDispatcher(3));
                return;
            }
            default: {
                MainActivity activity = (MainActivity) host;
                UserMessagingPlatform.loadConsentForm(activity, new MainActivityCallbacks(activity), new DispatchHandler(2));
                return;
            }
        }
    }
}
