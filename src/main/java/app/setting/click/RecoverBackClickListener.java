/*
 * Closes PasswordRecoverSetActivity when the bound view is clicked, by calling finish on the
 * activity given at construction.
 */
package app.setting.click;

import android.view.View;

import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

public final class RecoverBackClickListener implements View.OnClickListener {

    public final PasswordRecoverSetActivity activity;

    public RecoverBackClickListener(PasswordRecoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
