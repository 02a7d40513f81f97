/*
 * Runnable that calls a_2.zzab on the stored service each time it runs, passing null as the second
 * argument.
 */
package billing;

import com.android.billingclient.api.a_2;

public final class DelayedRunnable implements Runnable {

  public RealmTransaction callback;
  public final a_2 billingService;

  // The callback argument is not stored.
  public DelayedRunnable(a_2 billingService, RealmTransaction callback) {
    this.billingService = billingService;
  }

  @Override
  public final void run() {
    a_2.zzab(billingService, null);
  }
}
