/*
 * Immutable snapshot of the power and background limits that apply to the app, as filled in by
 * PowerSaveHelper.snapshot. hasRiskForPersistentFGS is computed on each read from the other fields
 * and is never stored.
 */
package app.power

data class PowerState(
  val isPowerSaveMode: Boolean,
  val isDeviceIdleMode: Boolean,
  val isDeviceLightIdleMode: Boolean,   // API 33+
  val isLowPowerStandbyEnabled: Boolean, // API 34+
  val isBackgroundRestricted: Boolean,   // API 28+
  val appStandbyBucket: Int,           // API 28+, 10 = fallback si API < 28
  val isIgnoringBatteryOptimizations: Boolean,
) {
  /** True si hay indicios de que puede matar/limitar el FGS. */
  val hasRiskForPersistentFGS: Boolean
    get() =
      isBackgroundRestricted ||
        isDeviceIdleMode ||
        isLowPowerStandbyEnabled ||
        (!isIgnoringBatteryOptimizations && isPowerSaveMode)

  /**
   * Prints every constructor field under the prefix "State", but not the derived risk flag.
   */
  override fun toString(): String =
    "State(isPowerSaveMode=$isPowerSaveMode, isDeviceIdleMode=$isDeviceIdleMode, " +
      "isDeviceLightIdleMode=$isDeviceLightIdleMode, isLowPowerStandbyEnabled=$isLowPowerStandbyEnabled, " +
      "isBackgroundRestricted=$isBackgroundRestricted, appStandbyBucket=$appStandbyBucket, " +
      "isIgnoringBatteryOptimizations=$isIgnoringBatteryOptimizations)"
}
