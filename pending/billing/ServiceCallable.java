/*
 * Wraps a call to a_2.zzv as a Callable. When call runs, it passes the service and ServiceParams
 * captured at construction, with null as the second argument, and it returns null.
 */
package billing;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {

  public LockCheckItem listener;
  public final com.android.billingclient.api.a_2 billingService;
  public final ServiceParams params;

  // The listener argument is not stored.
  public ServiceCallable(com.android.billingclient.api.a_2 billingService, LockCheckItem listener, ServiceParams params) {
    this.billingService = billingService;
    this.params = params;
  }

  @Override
  public final Object call() {
    com.android.billingclient.api.a_2.zzv(billingService, null, params);
    return null;
  }
}
