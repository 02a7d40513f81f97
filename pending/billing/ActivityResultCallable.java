/*
 * Wraps a call to a_2.zzE as a Callable so it can run later. When call runs, it passes the
 * service, activity and result receiver captured at construction, with null as the second
 * argument, and it always returns null.
 */
package billing;

import android.app.Activity;
import android.os.ResultReceiver;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class ActivityResultCallable implements Callable {

  public RealmTransaction listener;
  public final a_2 billingService;
  public final Activity activity;
  public final ResultReceiver resultReceiver;

  // The listener argument is not stored.
  public ActivityResultCallable(a_2 billingService, RealmTransaction listener, Activity activity, ResultReceiver resultReceiver) {
    this.billingService = billingService;
    this.activity = activity;
    this.resultReceiver = resultReceiver;
  }

  @Override
  public final Object call() {
    a_2.zzE(billingService, null, activity, resultReceiver);
    return null;
  }
}
