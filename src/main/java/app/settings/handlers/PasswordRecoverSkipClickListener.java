/*
 * Skips recovery setup. It stores the has-set flag as false, opens MainActivity with isMainPage
 * true, and finishes this screen so it is no longer on the back stack.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity;

public final class PasswordRecoverSkipClickListener implements View.OnClickListener {
    public final PasswordRecoverSetActivity activity;

    public PasswordRecoverSkipClickListener(PasswordRecoverSetActivity passwordRecoverSetActivity) {
        this.activity = passwordRecoverSetActivity;
    }

    @Override
    public void onClick(View view) {
        // Written through the application context, not the activity itself.
        SP.instance.set_hasSetPasswordRecoverySet(this.activity.getApplicationContext(), false);
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("isMainPage", true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
