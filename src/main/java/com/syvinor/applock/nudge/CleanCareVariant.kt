package com.syvinor.applock.nudge

/** The feature a clean-care push promotes. */
enum class CleanCareVariant {
    CHARGING,
    DUPLICATE_PHOTO,
    DUPLICATE_VIDEO,
    STORAGE,
    UNUSED_APPS,
    VAULT,
    HEALTH,
    LARGE_FILE,
    STORAGE_SHRINK,
    JUNK_CLEAN,
}
