/*
 * Runnable that calls a_2.zzae on the stored service each time it runs, passing null as the second
 * argument.
 */
package billing;

import com.android.billingclient.api.a_2;

public final class ServiceDisconnectRunnable implements Runnable {

  public ServiceCallback callback;
  public final a_2 service;

  // The callback argument is not stored.
  public ServiceDisconnectRunnable(a_2 service, ServiceCallback callback) {
    this.service = service;
  }

  @Override
  public final void run() {
    a_2.zzae(service, null);
  }
}
