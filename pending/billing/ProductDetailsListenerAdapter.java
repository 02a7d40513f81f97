/*
 * Turns a ValueConsumer callback into a product details response. Each accepted value is cast to
 * BillingResult and reported with a ProductDetailsResult built from two new empty lists, which are
 * fresh on every call.
 */
package billing;

import functional.ValueConsumer;

import java.util.ArrayList;

public final class ProductDetailsListenerAdapter implements ValueConsumer {
  public final ProductDetailsResponseListener listener;

  public ProductDetailsListenerAdapter(ProductDetailsResponseListener listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(Object o) {
    BillingResult billingResult = (BillingResult) o;
    listener.onProductDetailsResponse(
        billingResult, new ProductDetailsResult(new ArrayList<>(), new ArrayList<>()));
  }
}
