package app.legal;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.syvinor.applock.business.privacypolicy.PolicyActivity;

public final class PolicyConsentLoadedListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final PolicyActivity activity;

    public PolicyConsentLoadedListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        activity.consentForm = consentForm;
    }
}
