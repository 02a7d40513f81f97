/*
 * Stand-in for UMP's com.google.android.ump.ConsentForm (no Maven Central package serves UMP). The
 * stand-in UserMessagingPlatform never loads one.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
