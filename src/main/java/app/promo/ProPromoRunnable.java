/*
 * Runs a deferred step for a ProPromoBottomSheet, chosen by the action code. Codes 0 and 2 start
 * the shimmer, 1 and 3 play the hero motion view, and 4 dismisses the sheet. Any other code tells
 * the price loader that billing is ready. Action 1 is what ProPromoFocusListener posts when the
 * window gains focus.
 */
package app.promo;

import com.syvinor.applock.billing.promo.ProPromoHeroMotionView;

import app.billing.PlanPriceLoader;

public final class ProPromoRunnable implements Runnable {
    public final int action;
    public final ProPromoBottomSheet sheet;

    public ProPromoRunnable(ProPromoBottomSheet proPromoBottomSheet, int i) {
        this.action = i;
        this.sheet = proPromoBottomSheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProPromoBottomSheet proPromoBottomSheet = this.sheet;
        switch (this.action) {
            case 0: {
                ProPromoBottomSheet.Companion companion = ProPromoBottomSheet.Companion;
                proPromoBottomSheet.startShimmer();
                return;
            }
            case 1: {
                // The view is read when the runnable runs, not when it is posted, so the null
                // check covers a view cleared in between.
                ProPromoHeroMotionView heroMotionView = proPromoBottomSheet.heroMotionView;
                if (heroMotionView != null) {
                    heroMotionView.play();
                }
                return;
            }
            case 2: {
                ProPromoBottomSheet.Companion companion2 = ProPromoBottomSheet.Companion;
                proPromoBottomSheet.startShimmer();
                return;
            }
            case 3: {
                ProPromoHeroMotionView heroMotionView = proPromoBottomSheet.heroMotionView;
                if (heroMotionView != null) {
                    heroMotionView.play();
                }
                return;
            }
            case 4:
                // The isAdded check means dismissal only happens while the fragment is still
                // attached. The state-loss variant lets it go ahead even after the host has saved
                // its instance state.
                if (proPromoBottomSheet.isAdded()) {
                    proPromoBottomSheet.dismissAllowingStateLoss();
                }
                return;
            default: {
                PlanPriceLoader priceLoader = proPromoBottomSheet.priceLoader;
                // The loader may be null here, in which case the billing-ready notice is simply
                // dropped.
                if (priceLoader != null) {
                    priceLoader.onBillingReady();
                }
                return;
            }
        }
    }
}
