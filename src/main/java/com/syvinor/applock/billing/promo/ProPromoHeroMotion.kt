package com.syvinor.applock.billing.promo

/**
 * The animation the promo sheet's hero area plays for a feature; NONE shows the static icon.
 */
enum class ProPromoHeroMotion {
    SHRINK,
    SWEEP,
    SEAL,
    METER,
    AD_DISSOLVE,
    DIAL,
    NONE,
}
