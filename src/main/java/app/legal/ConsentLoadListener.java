package app.legal;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.syvinor.applock.business.privacypolicy.PolicyActivity;

import app.dispatch2.ModeDispatcher;

public final class ConsentLoadListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final PolicyActivity activity;

    public ConsentLoadListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentInformation info = activity.getConsentInformation();
        if (info != null && info.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(activity, new PolicyConsentLoadedListener(activity), new ModeDispatcher(3));
        }
    }
}
