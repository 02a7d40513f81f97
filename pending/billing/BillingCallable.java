/*
 * Wraps one call to the static a_2.zzG so it can run as a Callable. The call passes the stored
 * client, a null second argument and the stored integer code, and call always returns null.
 */
package billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class BillingCallable implements Callable {
    
    public final a_2 billingClient;
    public final int code;
    public ImportResult listener;

    public BillingCallable(a_2 billingClient, ImportResult importResult, int i) {
        this.billingClient = billingClient;
        this.code = i;
    }

    @Override
    public final Object call() {
        a_2.zzG(this.billingClient, null, this.code);
        return null;
    }
}
