/*
 * Handles clicks on the membership screen, with kind fixed per button when the listener is built.
 * Kind 0 starts a purchase, kind 1 closes the screen, and every other kind retries loading the
 * owned price.
 */
package app.billing;

import android.view.View;

import app.promo.PromoAnalytics;
import com.syvinor.applock.billing.BillingManager;
import com.syvinor.applock.billing.MemberShipActivity;

// Click handler for the membership screen buttons, chosen by kind.
public final class MemberShipClickListener implements View.OnClickListener {
    public final int kind;
    public final MemberShipActivity activity;

    public MemberShipClickListener(MemberShipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        MemberShipActivity memberShipActivity = this.activity;
        switch (kind) {
            case 0: {
                // The plan selected on the activity is mapped to a SKU once. That same string is
                // logged with the purchase source and then passed to startPurchase, so analytics
                // and billing get the same SKU.
                String resolvePurchaseSku = memberShipActivity.priceLoader.resolvePurchaseSku(memberShipActivity.selectedPlan);
                PromoAnalytics.INSTANCE.logPurchaseAttempt(resolvePurchaseSku, memberShipActivity.getPurchaseSource());
                BillingManager.INSTANCE.startPurchase(resolvePurchaseSku, memberShipActivity);
                return;
            }
            case 1: {
                MemberShipActivity.Companion Launcher = MemberShipActivity.Companion;
                memberShipActivity.finish();
                return;
            }
            default: {
                MemberShipActivity.Companion Launcher2 = MemberShipActivity.Companion;
                memberShipActivity.retryOwnedPriceLoad();
                return;
            }
        }
    }
}
