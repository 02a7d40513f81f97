/*
 * Each instance stores a target object and a kind. When the platform delivers a back gesture,
 * onBackInvoked casts the target to the type that kind expects and calls its back handling. A
 * target of the wrong type throws ClassCastException at that point.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import com.elvovia.ad.AdActivity;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.syvinor.applock.business.locker.ui.LockPassRewardActivity;


/**
 * Back-invoked callback that forwards to one of several targets; {@code a} selects which one.
 */
public final class z_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public z_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    /**
     * Runs on each back gesture the platform delivers to this registered callback.
     */
    public final void onBackInvoked() {
        int kind = a;
        Object target = b;
        switch (kind) {
            case 0:
                ((kotlin.jvm.functions.Function0) target).invoke();
                return;
            case 1:
                ((com.mbridge.msdk.config.activity.backdispatcher.b_2) target).a();
                return;
            case 2:
                InMobiAdActivity.a((InMobiAdActivity) target);
                return;
            case 3:
                ((AdActivity) target).a();
                return;
            case 4:
                ((android.app.Activity) target).onBackPressed();
                return;
            case 5:
                ((Runnable) target).run();
                return;
            case 6:
                ((backhandling.BackInvokedHandler) target).handleBackInvoked();
                return;
            case 7:
                com.vungle.ads.internal.ui.l_2.b((com.vungle.ads.internal.ui.l_2) target);
                return;
            // Any kind outside 0 to 7 treats the target as LockPassRewardActivity.
            default:
                LockPassRewardActivity lockPassRewardActivity = (LockPassRewardActivity) target;
                LockPassRewardActivity.Companion rewardCompanion = LockPassRewardActivity.Companion;
                // The back result is recorded only if the activity has not already finished, but
                // finishAndRestoreLock runs either way.
                if (!lockPassRewardActivity.finished) {
                    lockPassRewardActivity.trackResult("back");
                }
                lockPassRewardActivity.finishAndRestoreLock();
                return;
        }
    }
}
