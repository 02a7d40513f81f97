/*
 * Callback for the outcome of a catalog query. It takes a success flag and a response code and
 * returns Unit. On success it passes the cached item details to the billing listener, then either
 * finishes the catalog or starts a query for the legacy product list. Progress is tracked in
 * BillingManager's shared catalogPhase field. On failure it clears that phase and reports any
 * nonzero code.
 */
package com.syvinor.applock.billing;

import app.billing.BillingListener;
import app.billing.SkuBatchOptions;
import app.promo.PromoAnalytics;
import ads.AdPlans;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class CatalogResultHandler implements Function2 {

    @Override
    public final Object invoke(Object successArg, Object codeArg) {
        boolean success = ((Boolean) successArg).booleanValue();
        int responseCode = ((Integer) codeArg).intValue();
        BillingListener forwardingListener = BillingManager.billingListener;
        if (success) {
            if (forwardingListener != null) {
                forwardingListener.onItemList(BillingManager.skuDetailsCache);
            }
            AdPlans plans = AdPlans.INSTANCE;
            // With no legacy products the second query is skipped, so the phase is cleared and
            // completion is signalled right away.
            if (plans.getLegacySet().isEmpty()) {
                BillingManager.catalogPhase = null;
                if (forwardingListener != null) {
                    forwardingListener.onCatalogComplete();
                }
            } else {
                BillingManager.catalogPhase = BillingManager$CatalogPhase.Legacy;
                BillingManager.INSTANCE.queryProductDetails(plans.getLegacyList(), forwardingListener, new SkuBatchOptions(false, false, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2(forwardingListener, 7), 2, null));
            }
        } else {
            BillingManager.catalogPhase = null;
            // A failure with code 0 clears the phase but logs and shows nothing.
            if (responseCode != 0) {
                PromoAnalytics.INSTANCE.logBillingFailure("catalog", responseCode);
                BillingManager.INSTANCE.showResponseCode(responseCode, forwardingListener);
            }
        }
        return Unit.INSTANCE;
    }
}
