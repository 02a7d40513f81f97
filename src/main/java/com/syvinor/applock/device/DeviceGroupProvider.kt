package com.syvinor.applock.device

import android.os.Build
import java.util.Locale

object DeviceGroupProvider {

    // Sub-brands map to the group whose system settings they ship with.
    private val groups = mapOf(
        "iqoo" to DeviceGroup.IQOO,
        "xiaomi" to DeviceGroup.XIAOMI,
        "redmi" to DeviceGroup.XIAOMI,
        "poco" to DeviceGroup.XIAOMI,
        "realme" to DeviceGroup.REALME,
        "oneplus" to DeviceGroup.ONEPLUS,
        "oppo" to DeviceGroup.OPPO,
        "vivo" to DeviceGroup.VIVO,
        "honor" to DeviceGroup.HONOR,
        "huawei" to DeviceGroup.HUAWEI,
        "samsung" to DeviceGroup.SAMSUNG,
        "motorola" to DeviceGroup.MOTOROLA,
        "tecno" to DeviceGroup.TRANSSION,
        "infinix" to DeviceGroup.TRANSSION,
        "itel" to DeviceGroup.TRANSSION
    )

    /** The brand decides first (an iQOO or Honor phone names vivo or Huawei as its manufacturer). */
    @JvmStatic
    fun groupOf(manufacturer: String?, brand: String?): DeviceGroup =
        groups[brand.orEmpty().lowercase(Locale.ROOT)]
            ?: groups[manufacturer.orEmpty().lowercase(Locale.ROOT)]
            ?: DeviceGroup.OTHER

    @JvmStatic
    @get:JvmName("deviceGroup")
    val deviceGroup: DeviceGroup by lazy { groupOf(Build.MANUFACTURER, Build.BRAND) }

    @JvmStatic
    fun getDeviceGroup(): DeviceGroup = deviceGroup

    @JvmStatic
    @get:JvmName("isSamsungDevice")
    val isSamsung: Boolean
        get() = deviceGroup == DeviceGroup.SAMSUNG

    @JvmStatic
    fun isSamsung(): Boolean = isSamsung

    @JvmStatic
    fun isXiaomiGroup(): Boolean = deviceGroup == DeviceGroup.XIAOMI

    @JvmStatic
    fun isVivoGroup(): Boolean = deviceGroup == DeviceGroup.VIVO || deviceGroup == DeviceGroup.IQOO

    @JvmStatic
    fun isIqoo(): Boolean = deviceGroup == DeviceGroup.IQOO

    @JvmStatic
    fun isAmazonFire(): Boolean = "amazon".equals(Build.MANUFACTURER, ignoreCase = true)
}
