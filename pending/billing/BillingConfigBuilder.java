package billing;

public final class BillingConfigBuilder {

  /**
   * Stays 0 when setBillingProgram is not called before build.
   */
  public int billingProgram;

  // The listener is not stored.
  public BillingConfigBuilder setDeveloperProvidedBillingListener(DeveloperBillingListener listener) {
    return this;
  }

  public BillingConfigBuilder setBillingProgram(int billingProgram) {
    this.billingProgram = billingProgram;
    return this;
  }

  /**
   * Constructs the BillingConfig object from the provided configuration parameters.
   */
  public BillingConfig build() {
    // The config copies billingProgram now, so later setter calls do not change it.
    return new BillingConfig(this);
  }
}
