/*
 * Stops a Future that is taking too long. When run, it leaves a finished or cancelled future
 * alone; otherwise it interrupts the future via cancel(true), logs a warning and then runs
 * onTimeout.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzc;

import java.util.concurrent.Future;

public final class FutureTimeoutRunnable implements Runnable {

  public final Future future;
  public final Runnable onTimeout;

  public FutureTimeoutRunnable(final Future future, final Runnable onTimeout) {
    this.future = future;
    this.onTimeout = onTimeout;
  }

  @Override
  public final void run() {
    Future future = this.future;
    // The early return means onTimeout fires only for work that had not yet ended.
    if (future.isDone() || future.isCancelled()) {
      return;
    }

    Runnable onTimeout = this.onTimeout;
    future.cancel(true);
    zzc.zzn("BillingClient", "Async task is taking too long, cancel it!");
    onTimeout.run();
  }
}
