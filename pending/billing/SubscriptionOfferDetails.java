package billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Information about the Subscription pricing plan offered to the user. */
public final class SubscriptionOfferDetails {
  public final String basePlanId;
  public final String offerId;
  public final String offerToken;
  public final PricingPhases pricingPhases;
  public final InstallmentPlanDetails installmentPlanDetails;
  public final ArrayList<String> offerTags;

  /**
   * offerIdToken and pricingPhases are required and throw JSONException when missing. Every other
   * field is optional.
   */
  public SubscriptionOfferDetails(JSONObject jsonObject) throws JSONException {
    // A missing basePlanId becomes an empty string, unlike offerId, which becomes null.
    this.basePlanId = jsonObject.optString("basePlanId");

    String offerId = jsonObject.optString("offerId");
    this.offerId = true == offerId.isEmpty() ? null : offerId;
    // Read from the key offerIdToken, not offerToken.
    this.offerToken = jsonObject.getString("offerIdToken");
    this.pricingPhases = new PricingPhases(jsonObject.getJSONArray("pricingPhases"));

    // optJSONObject returns null when the key is missing or not an object, which leaves
    // installmentPlanDetails null.
    JSONObject installmentPlanDetailsObject = jsonObject.optJSONObject("installmentPlanDetails");

    this.installmentPlanDetails =
        installmentPlanDetailsObject != null
            ? new InstallmentPlanDetails(installmentPlanDetailsObject)
            : null;

    JSONObject transitionPlanDetailsObject = jsonObject.optJSONObject("transitionPlanDetails");

    // Transition plan details are read but not kept; a missing productId still throws.
    if (transitionPlanDetailsObject != null) {
      transitionPlanDetailsObject.getString("productId");
      transitionPlanDetailsObject.optString("title");
      transitionPlanDetailsObject.optString("name");
      transitionPlanDetailsObject.optString("description");
      transitionPlanDetailsObject.optString("basePlanId");
      JSONObject firstPricingPhaseDetailsObject = transitionPlanDetailsObject.optJSONObject("pricingPhase");

      if (firstPricingPhaseDetailsObject != null) {
        firstPricingPhaseDetailsObject.optString("billingPeriod");
        firstPricingPhaseDetailsObject.optString("priceCurrencyCode");
        firstPricingPhaseDetailsObject.optString("formattedPrice");
        firstPricingPhaseDetailsObject.optLong("priceAmountMicros");
        firstPricingPhaseDetailsObject.optInt("recurrenceMode");
        firstPricingPhaseDetailsObject.optInt("billingCycleCount");
      }
    }

    // offerTags is never null. A missing offerTags array leaves it empty, and tags keep the
    // array's order, duplicates included.
    ArrayList tags = new ArrayList<>();
    JSONArray tagsArray = jsonObject.optJSONArray("offerTags");

    if (tagsArray != null) {
      for (int index = 0; index < tagsArray.length(); ++index) {
        tags.add(tagsArray.getString(index));
      }
    }

    offerTags = tags;
  }

  /**
   * Returns the base plan id.
   */
  public String getBasePlanId() {
    return basePlanId;
  }

  /**
   * Returns the instance of the object containing installment plan related information, or null if
   * that plan information isn't present.
   */
  public InstallmentPlanDetails getInstallmentPlanDetails() {
    return installmentPlanDetails;
  }

  /**
   * @return the offer id, or null if none is set
   */
  public String getOfferId() {
    return offerId;
  }

  /**
   * Returns the tags for the offer.
   */
  public List<String> getOfferTags() {
    return offerTags;
  }

  /**
   * Returns the offer token.
   */
  public String getOfferToken() {
    return offerToken;
  }

  /**
   * Returns the pricing phases of the offer.
   */
  public PricingPhases getPricingPhases() {
    return pricingPhases;
  }
}
