/*
 * Runs deferred work for the membership screen, with kind chosen at construction. Kind 0 starts
 * the button shimmer. Kinds 1 and 2 tell the price loader that billing is ready, or query owned
 * purchases. Other kinds query owned purchases and bind the owned subscription price for the
 * selected SKU. Kinds 1 and 2 do nothing once the activity is finishing or destroyed, because the
 * task may run after the screen has gone.
 */
package app.billing;

import android.animation.ValueAnimator;
import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.billing.BillingManager;
import com.syvinor.applock.billing.MemberShipActivity;

// Deferred membership screen tasks, chosen by kind.
public final class MemberShipShimmerTask implements Runnable {
    public final int kind;
    public final MemberShipActivity activity;

    public MemberShipShimmerTask(MemberShipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        MemberShipActivity memberShipActivity = this.activity;
        switch (kind) {
            case 0: {
                MemberShipActivity.Companion Launcher = MemberShipActivity.Companion;
                View findViewById = memberShipActivity.findViewById(R.id.btn_shimmer);
                if (findViewById != null) {
                    ValueAnimator valueAnimator = memberShipActivity.shimmerAnimator;
                    // Start the shimmer only if it is not already running.
                    if (valueAnimator == null || !valueAnimator.isRunning()) {
                        // startShimmer is posted to the button's message queue rather than called
                        // here, so it runs in a later pass on the UI thread.
                        findViewById.post(memberShipActivity::startShimmer);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1:
                if (!memberShipActivity.isFinishing() && !memberShipActivity.isDestroyed()) {
                    memberShipActivity.priceLoader.onBillingReady();
                    return;
                }
                return;
            case 2:
                if (!memberShipActivity.isFinishing() && !memberShipActivity.isDestroyed()) {
                    BillingManager.INSTANCE.queryOwned();
                    return;
                }
                return;
            default:
                // Only isFinishing is checked here, unlike kinds 1 and 2. If selectedSku is null,
                // the owned query is still sent but no price is bound.
                if (!memberShipActivity.isFinishing()) {
                    BillingManager.INSTANCE.queryOwned();
                    String str = memberShipActivity.selectedSku;
                    if (str != null) {
                        memberShipActivity.bindOwnedSubscriptionPrice(str);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
