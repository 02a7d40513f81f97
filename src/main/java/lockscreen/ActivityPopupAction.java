/*
 * Kotlin function object bound to a lock screen activity, with its behavior chosen by mode. Modes
 * 0 and 1, and any mode other than 2, close the activity's popup and return Unit. Mode 2 instead
 * returns a Glide request manager for the activity, so callers using it get a value back rather
 * than Unit.
 */
package lockscreen;

import com.syvinor.applock.business.locker.ui.LockScreenActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityPopupAction implements Function0 {
    public final int mode;
    public final LockScreenActivity activity;

    public ActivityPopupAction(LockScreenActivity lockScreenActivity, int mode) {
        this.mode = mode;
        this.activity = lockScreenActivity;
    }

    @Override
    public final Object invoke() {
        LockScreenActivity lockScreenActivity = this.activity;
        switch (this.mode) {
            case 0: 
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
            case 1: 
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
            case 2: 
                // Glide.with ties the returned request manager to this activity's lifecycle.
                return com.bumptech.glide.Glide.with(lockScreenActivity);
            default: 
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
        }
    }
}
