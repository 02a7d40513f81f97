package billing;

import org.json.JSONException;
import org.json.JSONObject;

/** Information about a rental payment plan. */
public final class RentalDetails {

  public final String rentalPeriod;
  public final String rentalExpirationPeriod;

  /**
   * rentalPeriod is required and throws JSONException when missing, while rentalExpirationPeriod
   * is optional.
   */
  public RentalDetails(JSONObject jsonObject) throws JSONException {
    this.rentalPeriod = jsonObject.getString("rentalPeriod");
    String rentalExpirationPeriod = jsonObject.optString("rentalExpirationPeriod");
    // optString gives an empty string for a missing key, so empty is stored as null.
    this.rentalExpirationPeriod = true == rentalExpirationPeriod.isEmpty() ? null : rentalExpirationPeriod;
  }

  /**
   * @return ISO 8601 rental expiration period, or null if there is no expiration
   */
  public String getRentalExpirationPeriod() {
    return rentalExpirationPeriod;
  }

  /**
   * @return ISO 8601 rental period
   */
  public String getRentalPeriod() {
    return rentalPeriod;
  }
}
