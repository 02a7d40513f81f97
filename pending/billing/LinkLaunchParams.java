package billing;

import android.net.Uri;

/** Parameters for launching a link. */
public final class LinkLaunchParams {

  public final Uri linkUri;
  public final int launchMode;
  public final int billingProgram;
  public final String externalTransactionToken;

  /**
   * Copies all four values at construction, so later builder changes do not reach this instance.
   */
  public LinkLaunchParams(BannerMargins builder) {
    linkUri = builder.linkUri;
    launchMode = builder.launchMode;
    billingProgram = builder.billingProgram;
    externalTransactionToken = builder.externalTransactionToken;
  }

  /** Creates a builder with launch mode and billing program set to 0. */
  public static BannerMargins newBuilder() {
    // launchMode and billingProgram are set to 0 explicitly and stay 0 unless changed on the
    // builder before use.
    BannerMargins builder = new BannerMargins();
    builder.launchMode = 0;
    builder.billingProgram = 0;

    return builder;
  }

  /**
   * @return the billing program for the transaction initiated from the link.
   */
  public int getBillingProgram() {
    return billingProgram;
  }

  /**
   * @return the external transaction token.
   */
  public String getExternalTransactionToken() {
    return externalTransactionToken;
  }

  /**
   * Returns the launch mode of the link.
   */
  public int getLaunchMode() {
    return launchMode;
  }

  /**
   * Returns the link uri.
   */
  public Uri getLinkUri() {
    return linkUri;
  }

}
