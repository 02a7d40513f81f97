package com.syvinor.applock.ad

import android.util.SparseArray

/**
 * Ad networks and formats of the waterfall, stored by [NO] in AdOptionRealm.ad_no. The numbers
 * match ad.mediation.AdServiceType; Adop is the open-bidding path.
 */
enum class AdEnum(val NO: Int) {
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
    Adop(2001),
    HouseAd(100000),
    ;

    companion object {
        /**
         * Lookup from NO to constant; a duplicate NO would replace the earlier entry.
         */
        val sparseArray: SparseArray<AdEnum> = SparseArray()

        init {
            for (adEnum in values()) {
                sparseArray.put(adEnum.NO, adEnum)
            }
        }
    }
}
