package billing;

import java.util.List;

/** A billing result paired with a list. */
public final class PurchasesResult {

  public final List purchases;
  public final BillingResult billingResult;

  /**
   * The first argument becomes billingResult, and the list is kept as given, not copied.
   */
  public PurchasesResult(BillingResult ephemeralFlags, List purchases) {
    this.purchases = purchases;
    this.billingResult = ephemeralFlags;
  }

  /** Result of the operation. */
  public final BillingResult getBillingResult() {
    return billingResult;
  }

  /** The list paired with the result. */
  public final List getPurchases() {
    return purchases;
  }
}
