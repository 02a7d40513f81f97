/*
 * Runnable that calls e_2.zzaE each time it runs. It passes the stored service and
 * BackupDismissListener reference, with null as the third argument.
 */
package billing;

import com.android.billingclient.api.e_2;

public final class PendingRunnable implements Runnable {

  public NavSpacerResolver listener;
  public final e_2 billingService;
  public final BackupDismissListener listenerRef;

  // The listener argument is not stored.
  public PendingRunnable(e_2 billingService, BackupDismissListener listenerRef, NavSpacerResolver listener) {
    this.billingService = billingService;
    this.listenerRef = listenerRef;
  }

  @Override
  public final void run() {
    e_2.zzaE(billingService, listenerRef, null);
  }
}
