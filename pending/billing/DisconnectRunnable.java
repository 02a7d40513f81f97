/*
 * Runnable that calls a_2.zzZ on the stored service each time it runs, passing null as the second
 * argument.
 */
package billing;

import com.android.billingclient.api.a_2;

public final class DisconnectRunnable implements Runnable {

  public LockCheckItem listener;
  public final a_2 billingService;

  // The listener argument is not stored.
  public DisconnectRunnable(a_2 billingService, LockCheckItem listener) {
    this.billingService = billingService;
  }

  @Override
  public final void run() {
    a_2.zzZ(billingService, null);
  }
}
