package billing;

/** Configuration of the Billing Library. */
public final class BillingConfig {

  /** Creates a BillingConfigBuilder instance. */
  public static BillingConfigBuilder newBuilder() {
    return new BillingConfigBuilder();
  }

  /**
   * Only billingProgram is read from the builder, so later builder changes do not reach this
   * instance.
   */
  public BillingConfig(BillingConfigBuilder builder) {
    billingProgram = builder.billingProgram;
  }

  /** Returns the billing program that was configured. */
  public int getBillingProgram() {
    return billingProgram;
  }

  public final int billingProgram;

  /** Always returns null; the listener is not kept. */
  public DeveloperBillingListener getDeveloperProvidedBillingListener() {
    return null;
  }
}
