/*
 * Wraps a call to a_2.zzz as a Callable. The service, bundle, activity and result receiver are
 * fixed at construction and passed unchanged when call runs. Because call returns null, a Future
 * built from it carries no value.
 */
package billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable {

  public final a_2 billingService;
  public final Bundle bundle;
  public final Activity activity;
  public final ResultReceiver resultReceiver;

  public BundleCallable(a_2 billingService, Bundle bundle, Activity activity, ResultReceiver resultReceiver) {
    this.billingService = billingService;
    this.bundle = bundle;
    this.activity = activity;
    this.resultReceiver = resultReceiver;
  }

  @Override
  public final java.lang.Object call() {
    a_2.zzz(billingService, bundle, activity, resultReceiver);
    return null;
  }
}
