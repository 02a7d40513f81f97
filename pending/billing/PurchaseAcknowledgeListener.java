/*
 * Receives a billing result through ValueConsumer. accept casts its argument to BillingResult and
 * reads the purchase token of the BackupDismissListener given at construction.
 */
package billing;

import functional.ValueConsumer;

public final class PurchaseAcknowledgeListener implements ValueConsumer {

  public NavSpacerResolver listener;
  public final BackupDismissListener purchase;

  // The listener argument is not stored.
  public PurchaseAcknowledgeListener(NavSpacerResolver listener, BackupDismissListener purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void accept(Object o) {
    BackupDismissListener purchaseRef = this.purchase;
    BillingResult billingResult = (BillingResult) o;
    purchaseRef.getPurchaseToken();
    throw null;
  }
}
