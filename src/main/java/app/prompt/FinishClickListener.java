/*
 * Click handler that closes the ForgotPasswordActivity passed in at construction, ending the
 * password recovery flow.
 */
package app.prompt;

import android.view.View;

import com.syvinor.applock.business.recovery.ForgotPasswordActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;

    @Override
    public final void onClick(View it) {
        activity.finish();
    }

    public FinishClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }
}
