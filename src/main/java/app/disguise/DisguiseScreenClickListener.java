/*
 * Click handler on the screen activity whose action depends on the type given at construction:
 * type 0 goes to the launcher and then closes the popup, and any other type sends a back press
 * through the activity's dispatcher, where registered back callbacks get it first.
 */
package app.disguise;

import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import app.image2.LauncherUtils;

public final class DisguiseScreenClickListener implements View.OnClickListener {
    public final int type;
    public final BriroRiaScreenActivity activity;

    public DisguiseScreenClickListener(BriroRiaScreenActivity briroRiaScreenActivity, int type) {
        this.type = type;
        this.activity = briroRiaScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LauncherUtils.INSTANCE.goToLauncher();
                this.activity.closeActivityPopup();
                return;
            default:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
