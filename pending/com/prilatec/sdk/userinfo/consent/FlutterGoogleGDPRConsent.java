/*
 * Bridges a Flutter MethodChannel to a GoogleGDPRConsent instance built from the given Activity.
 * Dart calls arrive in the channel handler, which dispatches by method name to the wrappers below.
 * Most wrappers reply success(null) at once, while isConsentFormAvailable and getConsentStatus
 * reply with the current value. Outcomes of the asynchronous steps (info update, form load, form
 * dismissal) travel back to Dart as invokeMethod calls from the listener that setListener
 * installs. So initChannel must run before any of those events fire, and setListener must run
 * before requestConsentInfoUpdate or loadForm.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;
import com.google.android.ump.FormError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterGoogleGDPRConsent {

    private Activity activity;
    private MethodChannel mChannel;
    /**
     * This is the class's own instance, created in the constructor, not the shared one from
     * getInstance, so a listener set through one does not reach the other.
     */
    private GoogleGDPRConsent googleGDPRConsent;

    /**
     * Both directions of traffic use this name, so the Dart side has to open a channel with the
     * same name.
     */
    public final String channelNm = "com.bidmad.sdk.GoogleGDPR/Flutter";

    public FlutterGoogleGDPRConsent(Activity activity) {

        this.activity = activity;
        googleGDPRConsent = new GoogleGDPRConsent(activity);

    }

    public void initChannel(BinaryMessenger messenger) {
        // Only the first call creates the channel and handler; later calls are ignored, even with
        // a different messenger.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelNm);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {

                    LogUtil.write_Log("FlutterGDPR", "call.method = " + call.method);

                    // Each branch replies exactly once; an unknown method name gets
                    // notImplemented, so that Dart call fails as not implemented.
                    switch (call.method) {
                        case "showForm":
                            showForm();
                            // This reply only confirms the request was passed on; whether the form
                            // showed or failed arrives later through the onConsentFormDismissed
                            // callback.
                            result.success(null);
                            break;
                        case "reset":
                            reset();
                            result.success(null);
                            break;
                        case "setDebug":
                            // Both arguments are read from the call's argument map, and the
                            // Boolean is unboxed into setDebug's boolean parameter, so
                            // isTestEurope has to be present.
                            setDebug((String) call.argument("testDeviceId"),
                                    (Boolean) call.argument("isTestEurope"));
                            result.success(null);
                            break;
                        case "loadForm":
                            loadForm();
                            result.success(null);
                            break;
                        case "isConsentFormAvailable":

                            result.success(isConsentFormAvailable());

                            break;
                        case "requestConsentInfoUpdate":
                            requestConsentInfoUpdate();
                            result.success(null);
                            break;
                        case "setListener":
                            setListener();
                            result.success(null);
                            break;
                        case "getConsentStatus":
                            result.success(getConsentStatus());

                            break;
                        default:
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Returns the remapped status from GoogleGDPRConsent.getConsentStatus rather than the raw UMP
     * value.
     */
    public int getConsentStatus() {
        return googleGDPRConsent.getConsentStatus();
    }

    public boolean isConsentFormAvailable() {
        if (googleGDPRConsent != null) {
            return googleGDPRConsent.isConsentFormAvailable();
        }
        return false;
    }

    public void loadForm() {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.loadForm();
        }
    }

    public void requestConsentInfoUpdate() {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.requestConsentInfoUpdate();
        }
    }

    public void reset() {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.reset();
        }
    }

    public void setDebug(String tsetDeviceId, boolean isTestEurope) {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.setDebug(tsetDeviceId, isTestEurope);
        }
    }

    /**
     * Replaces any earlier listener on googleGDPRConsent. Each callback is forwarded to Dart under
     * its own name, with errors flattened to "Error [Message : m][Code : c]" and successes sending
     * null.
     */
    public void setListener() {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.setListener(new GoogleGDPRListener() {
                @Override
                public void onConsentFormDismissed(FormError loadAndShowError) {
                    if (loadAndShowError != null) {
                        mChannel.invokeMethod("onConsentFormDismissed", "Error [Message : " + loadAndShowError.getMessage() + "][Code : " + loadAndShowError.getErrorCode() + "]");
                    } else {

                        // On a dismissal without error and with consent obtained, the TCF purpose
                        // string is read into the stored SDK consent before Dart is told.
                        if (GoogleGDPRConsent.ConsentStatus.OBTAINED == getConsentStatus()){
                            new Consent(activity.getApplicationContext()).checkIABConsent();
                        }

                        mChannel.invokeMethod("onConsentFormDismissed", "FormError Instance is Null");
                    }
                }

                @Override
                public void onConsentFormLoadSuccess() {
                    mChannel.invokeMethod("onConsentFormLoadSuccess", null);
                }

                @Override
                public void onConsentFormLoadFailure(FormError formError) {
                    mChannel.invokeMethod("onConsentFormLoadFailure", "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
                }

                @Override
                public void onConsentInfoUpdateSuccess() {
                    mChannel.invokeMethod("onConsentInfoUpdateSuccess", null);
                }

                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    mChannel.invokeMethod("onConsentInfoUpdateFailure", "Error [Message : " + formError.getMessage() + "][Code : " + formError.getErrorCode() + "]");
                }
            });
        }
    }

    public void showForm() {
        if (googleGDPRConsent != null) {
            googleGDPRConsent.showForm();
        }
    }
}
