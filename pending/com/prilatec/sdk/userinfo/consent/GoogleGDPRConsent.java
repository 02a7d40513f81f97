/*
 * Wraps the Google User Messaging Platform consent flow and reports each step to a single
 * GoogleGDPRListener. The usual order is setDebug (optional), then requestConsentInfoUpdate,
 * loadForm and showForm. loadForm stores the loaded ConsentForm and showForm consumes it, clearing
 * it on dismissal, so each show needs a fresh load. Form work is posted to the Activity's UI
 * thread. When a form closes without error and the remapped status is OBTAINED,
 * Consent.checkIABConsent copies the TCF purpose string into the SDK's own stored consent. The
 * listener is either passed in by a caller or built for Unity (UnitySendMessage) or for native
 * code (the native Cb methods).
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class GoogleGDPRConsent {

    /**
     * Host for runOnUiThread, the info update and the form display; getInstance may swap it while
     * mContext keeps its first value.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Obtained once from the application context; every status, availability and reset call reads
     * it.
     */
    private ConsentInformation mConsentInformation;
    /**
     * This builder is kept across requests, so debug settings added once stay on every later
     * request.
     */
    private ConsentRequestParameters.Builder mParams;
    private ConsentForm mConsentForm;
    /**
     * Null until setDebug runs, and applied only by the next requestConsentInfoUpdate.
     */
    private ConsentDebugSettings debugSettings;
    /**
     * Must be set before requestConsentInfoUpdate or loadForm, because their callbacks call it
     * directly; showForm checks it only on its missing-form path.
     */
    private GoogleGDPRListener mListener;

    /**
     * Created by the first getInstance call. Later calls return that instance and point it at
     * the Activity they pass.
     */
    private static GoogleGDPRConsent sharedInstance = null;

    public GoogleGDPRConsent(Activity activity) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();

        mParams = new ConsentRequestParameters.Builder();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(mContext);
    }

    /**
     * Creates the shared instance on first use. Every call replaces the Activity, but mContext and
     * mConsentInformation keep the values taken from the first Activity's application context.
     */
    public static GoogleGDPRConsent getInstance(Activity activity) {
        if (sharedInstance == null) {
            sharedInstance = new GoogleGDPRConsent(activity);
        }
        sharedInstance.mActivity = activity;
        return sharedInstance;
    }

    public void setListener(GoogleGDPRListener listener) {
        mListener = listener;
    }

    /**
     * Unity variant: each event becomes a UnitySendMessage to a fixed GameObject and method name,
     * with an empty string where there is no payload.
     */
    private void setListenerForUnity() {

        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError loadAndShowError) {


                if (loadAndShowError != null) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed",
                            "Error [Message : " + loadAndShowError.getMessage() + "][Code : " + loadAndShowError.getErrorCode() + "]");
                } else {

                    if (GoogleGDPRConsent.ConsentStatus.OBTAINED == getConsentStatus()){
                        new Consent(mContext).checkIABConsent();
                    }

                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed", "FormError Instance is Null");
                }
            }

            @Override
            public void onConsentFormLoadSuccess() {

                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadSuccess", "");

            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {

                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadFailure", "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateSuccess", "");

            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateFailure", "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }
        };
    }


    /**
     * Native variant: events go to the native Cb methods, so a library implementing them must be
     * loaded before an event fires, or the call throws UnsatisfiedLinkError. A dismissal without
     * error reports "Form closed".
     */
    private void setListenerForCpp() {

        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError loadAndShowError) {


                if (loadAndShowError != null) {
                    onConsentFormDismissedCb("Error [Message : " + loadAndShowError.getMessage() + "][Code : " + loadAndShowError.getErrorCode() + "]");
                } else {

                    if (GoogleGDPRConsent.ConsentStatus.OBTAINED == getConsentStatus()){
                        new Consent(mContext).checkIABConsent();
                    }

                    onConsentFormDismissedCb("Form closed");
                }
            }

            @Override
            public void onConsentFormLoadSuccess() {

                onConsentFormLoadSuccessCb();

            }

            @Override
            public void onConsentFormLoadFailure(FormError formError) {


                onConsentFormLoadFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }

            @Override
            public void onConsentInfoUpdateSuccess() {

                onConsentInfoUpdateSuccessCb();


            }

            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {

                onConsentInfoUpdateFailureCb("Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");

            }
        };
    }

    /**
     * Builds debug settings for the hashed test device id, forcing the EEA geography when
     * isTestEurope is true and a non-EEA geography otherwise. Nothing is sent here; the settings
     * take effect at the next requestConsentInfoUpdate.
     */
    public void setDebug(String tsetDeviceId, boolean isTestEurope) {

        ConsentDebugSettings.Builder builder = new ConsentDebugSettings.Builder(mContext)
                .addTestDeviceHashedId(tsetDeviceId);

        if (isTestEurope) {
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        } else {
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }

        debugSettings = builder.build();

    }

    public int getConsentStatus() {
        // UNKNOWN is the fallback when there is no ConsentInformation.
        int status = ConsentStatus.UNKNOWN;

        if (mConsentInformation != null) {
            status = mConsentInformation.getConsentStatus();
        }

        // Each UMP value is translated to this class's constant of the same name. For example, a
        // UMP REQUIRED returns ConsentStatus.REQUIRED, which holds the UMP NOT_REQUIRED value.
        // UNKNOWN and any unmatched value pass through unchanged, and OBTAINED keeps its number,
        // so comparing with ConsentStatus.OBTAINED works on either scale.
        if (status == ConsentInformation.ConsentStatus.REQUIRED) {
            return ConsentStatus.REQUIRED;
        }else if (status == ConsentInformation.ConsentStatus.OBTAINED) {
            return ConsentStatus.OBTAINED;
        }else if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            return ConsentStatus.NOT_REQUIRED;
        }

        return status;
    }

    /**
     * Asks UMP to refresh the consent requirements for mActivity; the outcome arrives later on
     * mListener's info-update callbacks.
     */
    public void requestConsentInfoUpdate() {
        if (debugSettings != null) {
            mParams.setConsentDebugSettings(debugSettings);
        }

        mConsentInformation.requestConsentInfoUpdate(mActivity, mParams.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    public void onConsentInfoUpdateSuccess() {
                        mListener.onConsentInfoUpdateSuccess();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        mListener.onConsentInfoUpdateFailure(formError);
                    }
                });
    }

    /**
     * Returns false when there is no ConsentInformation; otherwise it returns UMP's current
     * answer.
     */
    public boolean isConsentFormAvailable() {
        if (mConsentInformation != null) {
            return mConsentInformation.isConsentFormAvailable();
        }
        return false;
    }

    /**
     * Loads a form from UMP on the UI thread. On success the form is kept in mConsentForm for
     * showForm and the listener is told. On failure only the listener is told, and any earlier
     * form stays in place.
     */
    public void loadForm() {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                        mContext,
                        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                                mConsentForm = consentForm;

                                mListener.onConsentFormLoadSuccess();
                            }
                        },
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            public void onConsentFormLoadFailure(FormError formError) {
                                mListener.onConsentFormLoadFailure(formError);
                            }
                        });
            }
        });
    }

    public void showForm() {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Without a loaded form, the call is reported as a dismissal carrying an
                // INTERNAL_ERROR, so callers see it on the same callback as a real close.
                if (mConsentForm == null) {
                    FormError missingForm = new FormError(
                            FormError.ErrorCode.INTERNAL_ERROR,
                            "Consent form is not loaded. Call loadForm() and wait for onConsentFormLoadSuccess() before showForm().");
                    if (mListener != null) {
                        mListener.onConsentFormDismissed(missingForm);
                    }
                    return;
                }

                mConsentForm.show(mActivity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                // Cleared on every dismissal, so another showForm needs a new
                                // loadForm first.
                                mConsentForm = null;
                                if (formError != null) {
                                    mListener.onConsentFormDismissed(formError);
                                    return;
                                }

                                // Only a close without error and with consent OBTAINED refreshes
                                // the stored SDK consent from the TCF purpose string; an error
                                // return skips this.
                                if (GoogleGDPRConsent.ConsentStatus.OBTAINED == getConsentStatus()){
                                    new Consent(mContext).checkIABConsent();
                                }

                                mListener.onConsentFormDismissed(null);
                            }
                        });
            }
        });

    }

    /**
     * Clears UMP's stored consent and sets the SDK's own value back to UNKWON; does nothing at all
     * if ConsentInformation is missing.
     */
    public void reset() {
        if (mConsentInformation != null) {
            mConsentInformation.reset();
            new Consent(mContext).reset();
        }

    }

    // REQUIRED and NOT_REQUIRED are swapped relative to the UMP values.
    public interface ConsentStatus {
        int UNKNOWN = ConsentInformation.ConsentStatus.UNKNOWN;
        int REQUIRED = ConsentInformation.ConsentStatus.NOT_REQUIRED;
        int NOT_REQUIRED = ConsentInformation.ConsentStatus.REQUIRED;
        int OBTAINED = ConsentInformation.ConsentStatus.OBTAINED;
    }

    /**
     * Implemented in native code bound through JNI; in this class only the listener built by
     * setListenerForCpp calls these.
     */
    private native void onConsentFormDismissedCb(String msg);

    private native void onConsentFormLoadSuccessCb();

    private native void onConsentFormLoadFailureCb(String msg);

    private native void onConsentInfoUpdateSuccessCb();

    private native void onConsentInfoUpdateFailureCb(String msg);
}
