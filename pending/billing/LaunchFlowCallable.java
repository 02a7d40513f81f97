/*
 * Wraps a call to a_2.zzI as a Callable. When call runs, it passes the service, the
 * DuplicateScanner parameters and the activity captured at construction, with null as the second
 * argument, and it returns null.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class LaunchFlowCallable implements Callable {
  public ScanResult listener;
  public final a_2 billingService;
  public final DuplicateScanner params;
  public final Activity activity;

  // The listener argument is not stored.
  public LaunchFlowCallable(a_2 billingService, ScanResult listener, DuplicateScanner params, Activity activity) {
    this.billingService = billingService;
    this.params = params;
    this.activity = activity;
  }

  @Override
  public final java.lang.Object call() {
    a_2.zzI(billingService, null, params, activity);
    return null;
  }
}
