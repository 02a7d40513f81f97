/*
 * Click handler on the setting activity whose action depends on the type given at construction:
 * type 0 runs the back press and then finishes, and any other type opens the activate activity.
 */
package app.disguise;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaActivateActivity;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

public final class DisguiseSettingClickListener implements View.OnClickListener {
    public final int type;
    public final BriroRiaSettingActivity activity;

    public DisguiseSettingClickListener(BriroRiaSettingActivity briroRiaSettingActivity, int type) {
        this.type = type;
        this.activity = briroRiaSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The explicit finish closes the activity even if a registered back callback takes
                // the press without finishing.
                this.activity.onBackPressed();
                this.activity.finish();
                return;
            default:
                // With FLAG_ACTIVITY_NO_HISTORY the activate screen is
                // not kept in the back stack.
                this.activity.startActivity(new Intent(this.activity, BriroRiaActivateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                return;
        }
    }
}
