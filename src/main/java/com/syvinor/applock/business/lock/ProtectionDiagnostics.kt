package com.syvinor.applock.business.lock

/** The checks a protection diagnostic reports, grouped as lock conditions, environment and power. */
object ProtectionDiagnostics {

    enum class Check {
        // lock conditions
        LOCK_SETUP,
        LOCK_TYPE,
        PASSWORD,
        PASSWORD_RECOVERY,
        APP_LIST,

        // runtime environment (the first three gate the lock)
        SERVICE,
        USAGE_ACCESS,
        OVERLAY,
        NOTIFICATION,

        // power
        DEVICE_GROUP,
        BATTERY_OPT,
        BACKGROUND_RESTRICTED,
        STANDBY_BUCKET,
        OEM_AUTOSTART,
        MOTOROLA_BATTERY_CARE,
    }
}
