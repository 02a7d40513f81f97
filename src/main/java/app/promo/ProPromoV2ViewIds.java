/*
 * Keeps one PlanPriceViewIds, built once when the class loads from resource ids in the v2 promo
 * layout; the getter returns that same instance every time.
 */
package app.promo;

import com.syvinor.applock.R;

import app.billing.PlanPriceViewIds;

public abstract class ProPromoV2ViewIds {
    public static final PlanPriceViewIds priceViewIds = new PlanPriceViewIds(R.id.pro_promo_v2_price_12, R.id.pro_promo_v2_permonth_12, R.id.pro_promo_v2_price_3, R.id.pro_promo_v2_permonth_3, R.id.pro_promo_v2_price_1, R.id.pro_promo_v2_discount_12);

    public static final PlanPriceViewIds getProPromoV2PriceViewIds() {
        return priceViewIds;
    }
}
