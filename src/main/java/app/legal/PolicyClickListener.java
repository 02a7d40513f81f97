/*
 * Handles taps on the policy screen, with one listener instance per button and the action code
 * fixed at construction. Codes 0 to 2 close the screen or open the policy or terms page inside
 * FragmentHolderActivity, and any other code shows the consent form the activity already holds.
 */
package app.legal;

import android.content.Intent;
import android.view.View;

import com.google.android.ump.ConsentForm;
import com.syvinor.applock.appbase.fragmentholder.FragmentHolderActivity;
import com.syvinor.applock.business.privacypolicy.PolicyActivity;

public final class PolicyClickListener implements View.OnClickListener {
    public final PolicyActivity activity;
    public final int action;

    public PolicyClickListener(PolicyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // 0: close, 1: privacy policy, 2: terms, otherwise: show the consent form
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // The fragment is passed by canonical class name for FragmentHolderActivity to
                // host, and CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack
                // instead of stacking a new one.
                activity.startActivity(new Intent(activity, FragmentHolderActivity.class)
                        .putExtra(FragmentHolderActivity.REQUEST_PARAM_TARGET_FRAGMENT,
                                PrivacyPolicyFragment.class.getCanonicalName())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                return;
            }
            case 2: {
                activity.startActivity(new Intent(activity, FragmentHolderActivity.class)
                        .putExtra(FragmentHolderActivity.REQUEST_PARAM_TARGET_FRAGMENT,
                                TermsFragment.class.getCanonicalName())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                return;
            }
            default: {
                // Nothing happens while the form is still null; once it is shown, closing it makes
                // ConsentDismissListener step 0 log any error and load a new form.
                ConsentForm consentForm = activity.consentForm;
                if (consentForm != null) {
                    consentForm.show(activity, new ConsentDismissListener(activity, 0));
                }
                return;
            }
        }
    }
}
