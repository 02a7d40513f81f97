/*
 * Click handler on the activate activity whose action depends on the type given at construction:
 * type 0 acts as a back press, and any other type opens the screen activity in non-popup mode and
 * then finishes the activate activity.
 */
package app.disguise;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaActivateActivity;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class DisguiseActivateClickListener implements View.OnClickListener {
    public final int type;
    public final BriroRiaActivateActivity activity;

    public DisguiseActivateClickListener(BriroRiaActivateActivity briroRiaActivateActivity, int type) {
        this.type = type;
        this.activity = briroRiaActivateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                // With isForPopup false, a long press on the screen takes the path that later
                // opens the setting activity; setPackage keeps the intent inside this app.
                this.activity.startActivity(new Intent(this.activity, BriroRiaScreenActivity.class)
                        .putExtra("isForPopup", false)
                        .setPackage(this.activity.getPackageName()));
                // Finishing right after startActivity means back from the screen does not return
                // here.
                this.activity.finish();
                return;
        }
    }
}
