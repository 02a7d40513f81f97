/*
 * Lists the ad service kinds, each with a distinct integer code NO, plus a lookup from code back
 * to constant.
 */
package ad.mediation;

import android.util.SparseArray;

public enum AdServiceType {
  Dummy(-1),
  AdMob(1),
  FacebookEcpm(2),
  FacebookFillRate(3),

  AdMobNative_1(1001),
  AdMobNative_2(1002),

  AdMobAdaptive(1011),
  AdMobLargeBanner(1012),
  AdMobSmart(1013),

  FacebookNative(1021),
  FacebookNativeLine(1022),

  FacebookSmart(1031),

  AdMobMediationAmazon(1101),
  HouseAd(100000),
  ;
  /**
   * The static block fills this table once all constants exist; get(1012) yields AdMobLargeBanner,
   * and an unknown code yields null.
   */
  public static final SparseArray<AdServiceType> adServiceSparseArray = new SparseArray<>();
  static {
    for (AdServiceType adServiceType : values()) {
      adServiceSparseArray.put(adServiceType.NO,adServiceType);
    }
  }

  public final int NO;
  AdServiceType(int NO) {
    this.NO = NO;
  }
}
