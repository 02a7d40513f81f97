/*
 * Bridges a ValueConsumer to an acknowledge callback. Each accepted value is cast to BillingResult
 * and forwarded to the wrapped listener's onAcknowledgePurchaseResponse, which works only if that
 * listener is a TypedDispatcher.
 */
package billing;

import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher;

import functional.ValueConsumer;

public final class AcknowledgeListenerAdapter implements ValueConsumer {
  public final ActivityRunnable listener;

  public AcknowledgeListenerAdapter(final ActivityRunnable listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(final Object o) {
    ActivityRunnable block = listener;
    BillingResult billingResult = (BillingResult) o;
    ((TypedDispatcher) block).onAcknowledgePurchaseResponse(billingResult);
  }
}
