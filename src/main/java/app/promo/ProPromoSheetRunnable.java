/*
 * Runs a deferred step for a ProPromoSheet, chosen by the action code. Codes 0 and 1 start the
 * shimmer. Code 2 tells the price loader that billing is ready, and any other code invokes
 * onPurchaseSuccess. Both of those last steps are skipped once the sheet's activity is finishing.
 */
package app.promo;

public final class ProPromoSheetRunnable implements Runnable {
    public final int action;
    public final ProPromoSheet sheet;

    public ProPromoSheetRunnable(ProPromoSheet proPromoSheet, int i) {
        this.action = i;
        this.sheet = proPromoSheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProPromoSheet proPromoSheet = this.sheet;
        switch (this.action) {
            case 0:
                proPromoSheet.startShimmer();
                return;
            case 1:
                proPromoSheet.startShimmer();
                return;
            case 2:
                if (!proPromoSheet.activity.isFinishing()) {
                    proPromoSheet.priceLoader.onBillingReady();
                }
                return;
            default:
                if (!proPromoSheet.activity.isFinishing()) {
                    proPromoSheet.onPurchaseSuccess.invoke();
                }
                return;
        }
    }
}
