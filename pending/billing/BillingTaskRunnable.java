/*
 * A Runnable that hands its stored client and a null argument to the static a_2.zzQ. The
 * constructor keeps only the client.
 */
package billing;

import com.android.billingclient.api.a_2;

public final class BillingTaskRunnable implements Runnable {
    public ScanResult callback;
    public final a_2 billingClient;

    public BillingTaskRunnable(a_2 billingClient, ScanResult scanResult) {
        this.billingClient = billingClient;
    }

    @Override
    public final void run() {
        a_2.zzQ(this.billingClient, null);
    }
}
