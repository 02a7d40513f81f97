package billing;

/** Listener for the billing client connection setup. */
public interface BillingSetupListener {

  /** Called when billing setup has finished. */
  public void onBillingSetupFinished(BillingResult billingResult);

  /**
   * Called when the connection to the billing service was lost.
   */
  public void onBillingServiceDisconnected();
}
