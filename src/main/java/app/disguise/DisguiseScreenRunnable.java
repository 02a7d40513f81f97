/*
 * Task posted on the screen activity whose effect depends on the type given at construction. Type
 * 0 sets up the spotlight, 1 closes it and installs the listeners, 2 finishes the activity if it
 * is still alive, and 3 hides the message. Type 4 opens the setting activity and records the
 * tutorial as done, and any other type closes the popup. Callers post it through a Handler, so it
 * runs later and the activity may be finishing by then.
 */
package app.disguise;

import android.content.Intent;
import android.view.View;

import com.takusemba.spotlight.Spotlight;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;
import app.log.LogUtil;

public final class DisguiseScreenRunnable implements Runnable {
    public final int type;
    public final BriroRiaScreenActivity activity;

    public DisguiseScreenRunnable(BriroRiaScreenActivity briroRiaScreenActivity, int type) {
        this.type = type;
        this.activity = briroRiaScreenActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BriroRiaScreenActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.setSoptlight();
                return;
            case 1:
                Spotlight.with(activity).closeSpotlight();
                activity.setupListeners();
                return;
            case 2:
                try {
                    // The guard skips an activity that is already destroyed or finishing, and any
                    // exception is logged instead of escaping the posted task.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                return;
            case 3:
                // INVISIBLE, so the message keeps its layout space.
                activity.messageText.setVisibility(View.INVISIBLE);
                return;
            case 4:
                // CLEAR_TOP with SINGLE_TOP reuses a setting activity already on the stack and
                // drops whatever sits above it, rather than stacking a new copy.
                activity.startActivity(new Intent(activity, BriroRiaSettingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setPackage(activity.getPackageName()));
                // The tutorial flag is saved before finishing, so it is stored even though this
                // activity goes away.
                SP.instance.setBriroRiaTutorial_Done(activity, true);
                activity.finish();
                return;
            default:
                // The default branch covers type 5, which the long-press popup path posts.
                activity.closeActivityPopup();
                return;
        }
    }
}
