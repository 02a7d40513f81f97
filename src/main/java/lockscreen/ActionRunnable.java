package lockscreen;

import com.syvinor.applock.business.locker.ui.LockScreenActivity;

/**
 * A Runnable adapter so the callback can be posted to a handler or view.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final kotlin.jvm.functions.Function0 callback;

    public ActionRunnable(kotlin.jvm.functions.Function0 callback, int i) {
        this.mode = i;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int i = this.mode;
        kotlin.jvm.functions.Function0 callback = this.callback;
        // Both modes just invoke the callback, so the mode value has no effect here.
        switch (i) {
            case 0: 
                LockScreenActivity.Companion companion = LockScreenActivity.Companion;
                callback.invoke();
                return;
            default: 
                LockScreenActivity.Companion companion2 = LockScreenActivity.Companion;
                callback.invoke();
                return;
        }
    }
}
