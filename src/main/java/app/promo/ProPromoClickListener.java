/*
 * Handles clicks for a ProPromoSheet, with the action code choosing the behaviour. Code 0 logs the
 * dismissal and then runs the sheet's onDismiss callback. Any other code records the feature's
 * purchase source and logs the call to action. It then resolves the SKU for the plan selected at
 * that moment, logs the attempt, and starts the purchase through BillingManager with the sheet's
 * activity.
 */
package app.promo;

import android.view.View;

import com.syvinor.applock.billing.BillingManager;
import com.syvinor.applock.billing.promo.ProPromoFeature;

public final class ProPromoClickListener implements View.OnClickListener {
    public final int action;
    public final ProPromoSheet sheet;

    public ProPromoClickListener(ProPromoSheet proPromoSheet, int i) {
        this.action = i;
        this.sheet = proPromoSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProPromoSheet proPromoSheet = this.sheet;
        switch (this.action) {
            case 0: {
                PromoAnalytics analytics = PromoAnalytics.INSTANCE;
                analytics.logProPromoSheetDismiss(proPromoSheet.feature);
                proPromoSheet.onDismiss.invoke();
                return;
            }
            default: {
                PromoAnalytics analytics = PromoAnalytics.INSTANCE;
                analytics.rememberPurchaseSource(proPromoSheet.feature.getPurchaseSource());
                ProPromoFeature feature = proPromoSheet.feature;
                analytics.logProPromoSheetCta(feature);
                // The SKU is resolved at click time, so it follows whichever plan is selected when
                // the button is pressed.
                String sku = proPromoSheet.priceLoader.resolvePurchaseSku(proPromoSheet.selectedPlan);
                analytics.logPurchaseAttempt(sku, feature.getPurchaseSource());
                BillingManager.INSTANCE.startPurchase(sku, proPromoSheet.activity);
                return;
            }
        }
    }
}
