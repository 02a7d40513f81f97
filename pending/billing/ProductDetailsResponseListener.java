package billing;

/** Callback for a product details query. */
public interface ProductDetailsResponseListener {

  /**
   * Called when a product details query is finished.
   *
   * @param billingResult Result of the query.
   * @param productDetailsResult Product details returned by the query.
   */
  void onProductDetailsResponse(
      BillingResult billingResult, ProductDetailsResult productDetailsResult);
}
