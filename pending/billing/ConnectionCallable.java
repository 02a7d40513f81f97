/*
 * Packages a call to a_2.zzy with its service, listener and UsageAccessChecker parameters so an
 * executor can run it later. When call runs, it forwards all three and returns null.
 */
package billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class ConnectionCallable implements Callable {

  public final a_2 billingService;
  public final ActivityRunnable listener;
  public final UsageAccessChecker params;

  public ConnectionCallable(a_2 billingService, ActivityRunnable listener, UsageAccessChecker params) {
    this.billingService = billingService;
    this.listener = listener;
    this.params = params;
  }

  @Override
  public final java.lang.Object call() {
    a_2.zzy(billingService, listener, params);
    return null;
  }
}
