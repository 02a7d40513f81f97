/*
 * Wraps a call to a_2.zzx as a Callable. It passes the service, product details listener and
 * ProcessResult stored at construction; call returns null, so only the effects of zzx matter.
 */
package billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class ProcessPurchasesCallable implements Callable {

  public final a_2 billingService;
  public final ProductDetailsResponseListener listener;
  public final ProcessResult result;

  public ProcessPurchasesCallable(a_2 billingService, ProductDetailsResponseListener listener, ProcessResult result) {
    this.billingService = billingService;
    this.listener = listener;
    this.result = result;
  }

  @Override
  public final Object call() {
    a_2.zzx(billingService, listener, result);
    return null;
  }
}
