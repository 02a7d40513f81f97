package lockscreen;

import com.syvinor.applock.business.locker.ui.LockScreenActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityPopupAction implements Function0 {
    public final int mode;
    public final LockScreenActivity activity;

    public ActivityPopupAction(LockScreenActivity lockScreenActivity, int i) {
        this.mode = i;
        this.activity = lockScreenActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        LockScreenActivity lockScreenActivity = this.activity;
        // Mode 2 returns the Glide request manager bound to the activity and does not close
        // anything. Every other value, including 0 and 1, closes the popup and returns Unit.
        switch (i) {
            case 0: 
                LockScreenActivity.Companion companion = LockScreenActivity.Companion;
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
            case 1: 
                LockScreenActivity.Companion companion2 = LockScreenActivity.Companion;
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
            case 2: 
                LockScreenActivity.Companion companion3 = LockScreenActivity.Companion;
                return com.bumptech.glide.Glide.with(lockScreenActivity);
            default: 
                lockScreenActivity.closePopup();
                return kotlin.Unit.INSTANCE;
        }
    }
}
