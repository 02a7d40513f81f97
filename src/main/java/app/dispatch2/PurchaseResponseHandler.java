/*
 * Adapts the Play Billing purchase-query callback to one of two Fi static methods, passing the
 * captured Fi and Function1 along with the BillingResult and purchase list the billing client
 * delivers. kind 0 routes to Fi.b; any other value routes to Fi.a.
 */
package app.dispatch2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import com.inmobi.media.Fi;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** PurchasesResponseListener forwarding to a captured Fi method. */
public final class PurchaseResponseHandler implements PurchasesResponseListener {
    public final Function1 callback;
    public final Fi target;
    public final int kind;

    public PurchaseResponseHandler(int kind, Fi target, Function1 callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult p1, List p2) {
        switch (kind) {
            case 0: Fi.b(target, callback, p1, p2); break;
            default: Fi.a(target, callback, p1, p2); break;
        }
    }
}
