package com.syvinor.applock.device

/** Manufacturer groups whose settings screens (autostart, battery, overlay) need their own guides. */
enum class DeviceGroup {
    SAMSUNG,
    XIAOMI,
    OPPO,
    REALME,
    ONEPLUS,
    VIVO,
    IQOO,
    HUAWEI,
    HONOR,
    MOTOROLA,
    TRANSSION,
    OTHER
}
