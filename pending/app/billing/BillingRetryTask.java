/*
 * Runs one of three deferred checks on a shared PlanPriceLoader, with the check picked by kind
 * when the task is built. Kind 0 marks the load as failed if prices have still not arrived. Kind 1
 * shows the failure view when billing is not ready. Any other kind retries loading through
 * BillingManager. Each branch reads the loader's flags when the task runs, not when it is built.
 */
package app.billing;

import com.syvinor.applock.billing.BillingManager;
import com.syvinor.applock.billing.PriceErrorView;

// Deferred price loading checks and retries, chosen by kind.
public final class BillingRetryTask implements Runnable {
    public final int kind;
    public final PlanPriceLoader billing;

    public BillingRetryTask(PlanPriceLoader planPriceLoader, int kind) {
        this.kind = kind;
        this.billing = planPriceLoader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        PlanPriceLoader planPriceLoader = this.billing;
        switch (kind) {
            case 0:
                if (!planPriceLoader.pricesLoaded) {
                    planPriceLoader.markLoadFailed();
                    return;
                }
                return;
            case 1:
                // Both callback results are cast to Boolean and unboxed, so a null return would
                // throw NullPointerException. The && chain stops at the first false, so
                // canShowFailureCheck is not invoked once billing is ready or the alive check
                // fails.
                if (!planPriceLoader.billingReady && (Boolean) planPriceLoader.isAliveCheck.invoke() && (Boolean) planPriceLoader.canShowFailureCheck.invoke()) {
                    PriceErrorView priceErrorView = planPriceLoader.purchasePanel;
                    if (priceErrorView != null) {
                        priceErrorView.showFailure();
                        return;
                    }
                    return;
                }
                return;
            default:
                PlanPriceLoader planPriceLoader2 = this.billing;
                if (!planPriceLoader2.priceLoadFailed && !planPriceLoader2.pricesLoaded && (Boolean) planPriceLoader2.isAliveCheck.invoke()) {
                    // Error code 2 needs a fresh billing connection; otherwise just query again.
                    if (planPriceLoader2.lastErrorCode == 2) {
                        BillingManager billingManager = BillingManager.INSTANCE;
                        billingManager.endConnection();
                        billingManager.startConnection();
                        return;
                    }
                    BillingManager.INSTANCE.querySkuCatalog();
                    return;
                }
                return;
        }
    }
}
